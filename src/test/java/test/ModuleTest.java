/*
 * Robolectric tests that call Module's non-public onCreate and onDestroy by reflection on a real
 * Activity, then check the text shown in the window and the debug log written.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ModuleTest {

    @Test
    public void onCreateShowsTheLayoutWithOtherClassText() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getDeclaredMethod finds only methods declared on Module itself, and setAccessible lets
        // the test call it whatever its access level.
        Method onCreate = Module.class.getDeclaredMethod("onCreate", Bundle.class);
        onCreate.setAccessible(true);

        // The cast makes null one Bundle argument; an uncast null would be taken as the whole
        // varargs array.
        onCreate.invoke(new Module(activity), (Bundle) null);

        // Searches the whole window view tree for the tag; if no view has it, text is null and the
        // next line throws.
        TextView text = activity.getWindow().getDecorView().findViewWithTag("sup");
        assertEquals("Hello from OtherClass", text.getText().toString());
    }

    @Test
    public void onDestroyLogsAnOtherClass() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Module module = new Module(activity);
        Method onDestroy = Module.class.getDeclaredMethod("onDestroy");
        onDestroy.setAccessible(true);

        onDestroy.invoke(module);

        // ShadowLog records Log calls; the prefix matches Object's default toString, so the
        // message must be an OtherClass instance printed as-is.
        assertTrue(ShadowLog.getLogsForTag("WORKED!!!!").stream().anyMatch(
                log -> log.type == Log.DEBUG && log.msg.startsWith("test.OtherClass@")));
    }
}
