/*
 * Full-screen loading animation shown while an interstitial ad loads. Every exit goes through
 * finishToMain, which cancels the timer, stops the animation, finishes this activity and starts
 * MainActivity. onCreate requests the ad and arms the ten-second AdTimeoutTimer only when the
 * availability check returns 0; otherwise it leaves at once. After that, InterstitialAdListener
 * reacts to ad events, and a back press or the timer give other ways out.
 */
package theme.typany.com.themepkg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.e_2;
import com.google.android.gms.common.b;

import theme.typany.com.themepkg.Utils.PingbackSender;
import theme.typany.u7000000407.R;

public class InterstitialAdActivity extends Activity {
  com.google.android.gms.ads.j interstitialAd;
  private ImageView loadingImage;
  private LinearLayout rootLayout;
  private TextView hintView;
  CountDownTimer timeoutTimer = new AdTimeoutTimer(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    PingbackSender.init(getApplicationContext());
    interstitialAd = new com.google.android.gms.ads.j(this);
    interstitialAd.a(getString(R.string.ad_inter_id));
    e_2 requestBuilder = new e_2();
    requestBuilder.a(com.google.android.gms.ads.d_2.a);
    hintView = new TextView(this);
    interstitialAd.a(new InterstitialAdListener(this));

    boolean canLoadAd =  b.a().a(this) == 0;
    if(canLoadAd)
    {
      interstitialAd.a(requestBuilder.a());
      timeoutTimer.start();
    }
    else {
      // This runs before the layout below is built, so loadingImage is still null here; that is
      // why finishToMain tests it.
      finishToMain();
    }



    //ad loading indicator
    rootLayout = new LinearLayout(this);
    rootLayout.setOrientation(LinearLayout.VERTICAL);
    int screenWidth = getResources().getDisplayMetrics().widthPixels;
    int screenHeight = getResources().getDisplayMetrics().heightPixels;
    loadingImage = (ImageView)new ImageView(this);
    AnimationDrawable frameAnimation = (AnimationDrawable)getResources().getDrawable(R.drawable.image_loading);
    loadingImage.setImageDrawable(frameAnimation);
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
    lp.topMargin = 10;
    // Padding of 3/8 of the screen on each side leaves the image the middle quarter; for example,
    // 1080 px wide gives 405 px per side and a 270 px image area.
    loadingImage.setPadding(screenWidth*3/8, screenHeight*3/8, screenWidth*3/8, screenHeight*3/8);
    rootLayout.addView(loadingImage, lp);
    AnimationDrawable frameAnimation2 = (AnimationDrawable)loadingImage.getDrawable();
    frameAnimation2.start();


    setContentView(rootLayout);
  }

  @Override
  public void onBackPressed() {
    finishToMain();
  }

  public final void finishToMain() {
    timeoutTimer.cancel();
    if(loadingImage != null) {
      AnimationDrawable frameAnimation = (AnimationDrawable)loadingImage.getDrawable();
      frameAnimation.stop();
    }
    // finish comes before startActivity, so this activity is not left under MainActivity in the
    // back stack.
    this.finish();
    Intent startMain = new Intent(this, MainActivity.class);
    startActivity(startMain);
  }
}
