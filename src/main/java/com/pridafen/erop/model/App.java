/*
 * Model class with no fields, constructors or methods of its own.
 */
package com.pridafen.erop.model;

public class App {

}
