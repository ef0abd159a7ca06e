package probe;
import android.view.View;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.io.File;
import device.Device;
@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test public void probe() throws Exception {
        Device d = new Device().boot(new File("src/test/resources/music"), null);
        SlidingUpPanelLayout s = (SlidingUpPanelLayout) d.top().findViewById(com.dalbetix.playersound.effect.R.id.sliding);
        View mini = d.top().findViewById(com.dalbetix.playersound.effect.R.id.media_mini);
        System.out.println("PROBE mini=" + mini + " clickable=" + (mini == null ? null : mini.isClickable()) + " state=" + s.getPanelState() + " touch=" + s.isTouchEnabled() + " enabled=" + s.isEnabled());
        View t = d.find("currentMiniTitle"); while (!t.isClickable()) t = (View) t.getParent();
        System.out.println("PROBE clicked " + t);
        d.command("tap currentMiniTitle");
        System.out.println("PROBE state=" + s.getPanelState());
        d.command("wait 1");
        System.out.println("PROBE state=" + s.getPanelState());
    }
}
