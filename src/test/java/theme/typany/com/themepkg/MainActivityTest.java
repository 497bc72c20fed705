package theme.typany.com.themepkg;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import theme.typany.u7000000407.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithThemeNameAndPanel() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Ocean Blue", ((TextView) activity.findViewById(R.id.themename)).getText().toString());
        assertEquals("Download", ((Button) activity.findViewById(R.id.active)).getText().toString());
    }
}
