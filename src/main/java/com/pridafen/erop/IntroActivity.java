/*
 * Four-slide introduction built on AppIntro, with Skip and Done buttons that both lead to
 * MainActivity. For as long as the activity lives, it also listens for download-complete
 * broadcasts through an IntroDownloadReceiver, so downloads that finish while the intro is on
 * screen still update the shared ringtone list.
 */
package com.pridafen.erop;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.pridafen.erop.fragment.IntroSlideFragment;
import com.github.paolorotolo.appintro.AppIntro;

/**
 * Intro Activity
 */
public class IntroActivity extends AppIntro {

    /**
     * Created with each activity instance, so it is registered in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver downloadReceiver = new IntroDownloadReceiver(this);

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the intro from the back stack, so Back from MainActivity does not
        // return to it.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSlide(IntroSlideFragment.newInstance(R.layout.intro_fragment_slide1));
        addSlide(IntroSlideFragment.newInstance(R.layout.intro_fragment_slide2));
        addSlide(IntroSlideFragment.newInstance(R.layout.intro_fragment_slide3));
        addSlide(IntroSlideFragment.newInstance(R.layout.intro_fragment_slide4));

        showSkipButton(true);
        // Shows the Next and Done button on every slide.
        setProgressButtonEnabled(true);
        setVibrate(false);

        IntentFilter filter = new IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registration here is paired with onDestroy; unregistering a receiver that was never
        // registered would throw.
        registerReceiver(downloadReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        openMainActivity();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        openMainActivity();
    }
}
