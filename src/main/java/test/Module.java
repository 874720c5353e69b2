/*
 * Builds a small Android view tree from an embedded XML layout string without compiled resources,
 * then shows it in the host Activity. onCreate parses the string with an XmlPullParser and hands
 * the root start tag to the recursive inflate, which creates each view by class name and applies a
 * fixed set of attributes. size converts dimension strings to pixels using the Activity's display
 * metrics. main loads this class from a jar through a URLClassLoader and calls onCreate and then
 * onDestroy.
 */
package test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Module {

    /**
     * Only the attributes that inflate's switch recognises take effect; the tag "sup" is how
     * onCreate later finds the TextView.
     */
    String layoutText = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
            "<RelativeLayout\n" +
            "    xmlns:android=\"http://schemas.android.com/apk/res/android\"\n" +
            "    android:layout_width=\"match_parent\"\n" +
            "    android:layout_height=\"32dp\"\n" +
            "    android:paddingLeft=\"8dp\">\n" +
            "    <TextView\n" +
            "        android:id=\"@+id/name\"\n" +
            "        android:layout_width=\"match_parent\"\n" +
            "        android:layout_height=\"match_parent\"\n" +
            "        android:gravity=\"center_vertical\"\n" +
            "        android:tag=\"sup\"\n" +
            "        android:text=\"test\"/>\n" +
            "</RelativeLayout>";
    /**
     * Used as the inflater's context, as the target of setContentView, and as the source of
     * display metrics in size.
     */
    protected final Activity context;

    public Module(Activity ctx) {
        context = ctx;
    }

    public Context getContext(){
        return context;
    }
    
    private void onCreate(Bundle savedInstanceState) {
        System.out.println(OtherClass.test);

        Log.d("WORKED!!!!", OtherClass.test);
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getAttributeName returns the local name, such as "layout_width"
            // without the "android:" prefix, which is what inflate's cases match.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(layoutText));
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Nothing is attached here; the returned view is the RelativeLayout itself.
            xpp.nextTag();
            View view = inflate(layoutInflater, xpp);
            context.setContentView(view);
            // The tag was set from the XML's tag attribute during inflate, so this finds the child
            // TextView rather than the root.
            TextView text = (TextView) view.findViewWithTag("sup");
            text.setText(OtherClass.test);
        } catch (XmlPullParserException | IOException | ReflectiveOperationException ex) {
            Logger.getLogger(Module.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Builds the view at the parser's start tag and its children, since LayoutInflater reads
     * attributes only from compiled layouts.
     */
    private View inflate(LayoutInflater inflater, XmlPullParser xpp)
            throws XmlPullParserException, IOException, ReflectiveOperationException {
        // Unqualified tag names get the "android.widget." prefix, so RelativeLayout becomes
        // android.widget.RelativeLayout; the null attribute set leaves every view at its defaults.
        View view = inflater.createView(xpp.getName(), "android.widget.", null);
        // Width and height stay 0 unless the element sets layout_width or layout_height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            String value = xpp.getAttributeValue(i);
            switch (xpp.getAttributeName(i)) {
                case "layout_width": params.width = size(value); break;
                case "layout_height": params.height = size(value); break;
                // Sets the left padding and sets the top, right and bottom padding to 0.
                case "paddingLeft": view.setPadding(size(value), 0, 0, 0); break;
                case "gravity":
                    ((TextView) view).setGravity(Gravity.class.getField(value.toUpperCase()).getInt(null));
                    break;
                case "tag": view.setTag(value); break;
                case "text": ((TextView) view).setText(value); break;
            }
        }
        view.setLayoutParams(params);
        // Each recursive call reads its child up to that child's end tag, so this loop stops at
        // this element's own END_TAG; the self-closing TextView reaches it at once.
        while (xpp.nextTag() == XmlPullParser.START_TAG) {
            ((ViewGroup) view).addView(inflate(inflater, xpp));
        }
        return view;
    }

    private int size(String value) {
        // "match_parent" maps to MATCH_PARENT (-1); "32dp" parses to 32 and is scaled by screen
        // density, giving 64 px at density 2.0 after rounding.
        return value.equals("match_parent") ? ViewGroup.LayoutParams.MATCH_PARENT
                : Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        Float.parseFloat(value.replace("dp", "")), context.getResources().getDisplayMetrics()));
    }

    private void onDestroy() {
        Log.d("WORKED!!!!", new OtherClass().toString());
    }

    public static void main(String[] args) throws Exception {

        String jarPath = "file:D:\\Programs\\Test\\DinamicApp\\AndroidModule\\dist\\AndroidModule.jar";

        URL[] urls = {new URL(jarPath)};
        // A fresh loader reads test.Module from the jar, and the result is cast to the Module type
        // visible here.
        URLClassLoader cl = URLClassLoader.newInstance(urls);
        Class cls = cl.loadClass("test.Module");
        Constructor constructor = cls.getDeclaredConstructor(Activity.class);
        constructor.setAccessible(true);
        Module module = (Module) constructor.newInstance(new Object[]{null});

        // Calls the lifecycle-style methods directly, in creation-then-destruction order.
        module.onCreate(null);
        module.onDestroy();
    }
    
}
