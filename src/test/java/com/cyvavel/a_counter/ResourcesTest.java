/*
 * Checks that the app's resources hold what its code relies on. Each layout is inflated and the
 * views looked up by id are checked for their class. The preference screens are opened with
 * crafted intents and their summaries are read. The bundled images and segment font strips are
 * decoded and measured.
 */
package com.cyvavel.a_counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavel.view.FontList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * A full setting line passed to Setting as readData with mode false; the test reads back the
     * summaries it produces for count_0_0 and bonus_set_0_1.
     */
    private static final String PACHI = "AｰCOUNTER,CR機種名を入力してください,,初当り,16R,14R,13R,12R,10R,8R,6R,4R,潜伏/突確,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,大当り合成確率,ヘソ,電チュー,その他入賞口,アタッカー,_,_,2,2,2,2,2,2,2,2,2,2,16,16,14,13,12,10,8,6,4,2,10,10,10,10,0,0,0,0,0,0,1,1,9,9,6,0,0,0,0,0,10,8,2,3,3,10,15,0,0,100,3,0,0,0,0,0,1,1,1,1,0,0,0,0,0,1,0,0,0,0,0,1,1,1,1,1,1,1,1,1,1,0,1,1,1,1,1,1,1,1,0,1,1,1,1,0,0,0,0,0,0,1,1,1,1,1,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,0,1,1,1,0,0,1,1,0,0,0,1,0,0,0,0,1,0,0";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The layout is inflated without a parent, and each id must resolve to an instance of type; on
     * failure the message gives the id's resource name.
     */
    private View check(int layout, Class<?> type, int... ids) {
        View root = LayoutInflater.from(context).inflate(layout, null);
        for (int id : ids) {
            assertTrue(context.getResources().getResourceName(id), type.isInstance(root.findViewById(id)));
        }
        // The root is returned so a caller can check the root itself, as done for rowdata. With no
        // ids the call only proves that the layout inflates, as for fragment0.
        return root;
    }

    @Test
    public void layoutsHoldTheViewsTheCodeLooksUp() {
        check(R.layout.bonushistory, ListView.class, R.id.bonusList1);
        check(R.layout.eria_row, TextView.class, R.id.eriaTextView1, R.id.eriaTextView2, R.id.eriaTextView3, R.id.eriaTextView4);
        check(R.layout.past_data_row, TextView.class, R.id.bonusTextView0, R.id.bonusTextView1, R.id.bonusTextView2,
                R.id.bonusTextView3, R.id.bonusTextView4, R.id.bonusTextView5, R.id.bonusTextView6);
        check(R.layout.bonushistorybase_row, TextView.class, R.id.bonusTextView0, R.id.bonusTextView1, R.id.bonusTextView2,
                R.id.bonusTextView3, R.id.bonusTextView4, R.id.bonusTextView5, R.id.bonusTextView6, R.id.bonusTextView7,
                R.id.bonusTextView8, R.id.bonusTextView9, R.id.bonusTextView10, R.id.bonusTextView11);
        check(R.layout.import_now_data_row, TextView.class, R.id.bonusTextView0, R.id.bonusTextView1, R.id.bonusTextView2,
                R.id.bonusTextView3, R.id.bonusTextView4);
        // check takes one class per call, so a layout with views of several classes is checked
        // once for each class.
        check(R.layout.import_now_data_row, CheckBox.class, R.id.checkBox1);
        check(R.layout.machine_select, Button.class, R.id.button1, R.id.button2, R.id.button3);
        check(R.layout.machine_select, EditText.class, R.id.editText1, R.id.editText2);
        check(R.layout.machine_select, ListView.class, R.id.listView1);
        check(R.layout.machine_select, TextView.class, R.id.selectMachine, R.id.totalStart, R.id.samai, R.id.medals,
                R.id.totalStart2, R.id.samai2, R.id.data);
        check(R.layout.machine_select_row, TextView.class, android.R.id.text1, android.R.id.text2);
        check(R.layout.pachi, Button.class, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5);
        check(R.layout.font_select, ListView.class, R.id.list);
        check(R.layout.font_select_row, ImageView.class, R.id.image);
        // rowdata is looked up by no id; its root view itself must be a TextView.
        assertTrue(check(R.layout.rowdata, View.class) instanceof TextView);
        check(R.layout.fragment0, View.class);
    }

    private PreferenceActivity open(Class<? extends PreferenceActivity> type, Intent intent) throws InterruptedException {
        // setup() runs the activity through create, start and resume before the wait below.
        PreferenceActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Setting reads its data on a thread of its own and then posts the summaries to the main thread.
        for (int i = 0; i < 100 && activity.findPreference("v") != null && activity.findPreference("v").getSummary() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void settingScreensFindEveryKeyWithItsType() throws InterruptedException {
        // An empty readData with mode true still fills the summaries checked below, for example
        // the koyaku_0_0 text formatted with 7.
        Intent slot = new Intent().putExtra("mode", true).putExtra("version", "2.0.0").putExtra("readData", "");
        PreferenceActivity s = open(Setting.class, slot);
        assertEquals("2.0.0", s.findPreference("v").getSummary());
        assertEquals(context.getString(R.string.signal_offreset_g), s.findPreference("bonus_0_0").getSummary());
        assertEquals(context.getString(R.string.bonus_koyakucount, 7), s.findPreference("koyaku_0_0").getSummary());

        Intent pachi = new Intent().putExtra("mode", false).putExtra("version", "2.0.0").putExtra("readData", PACHI);
        PreferenceActivity p = open(Setting.class, pachi);
        assertEquals("2.0.0", p.findPreference("v").getSummary());
        assertEquals("16ラウンド", p.findPreference("count_0_0").getSummary());
        assertEquals("大当り名:16R", p.findPreference("bonus_set_0_1").getSummary());

        // SkinSetting reads its current values from extras named skinLp[0] and skinLp[2]; the
        // colour and alpha summaries below follow from 6 and 10, and illumination gets no extra
        // here.
        Intent skin = new Intent().putExtra("machine_name", "m").putExtra("skinLp[0]", 6).putExtra("skinLp[2]", 10);
        PreferenceActivity k = open(SkinSetting.class, skin);
        assertEquals("黒", k.findPreference("parts_color_p").getSummary());
        assertEquals("透過しない", k.findPreference("parts_alpha_p").getSummary());
        assertEquals("常時オン", k.findPreference("illumination").getSummary());
    }

    @Test
    public void fontListShowsEveryMinisegStrip() {
        FontList list = Robolectric.buildActivity(FontList.class).setup().get();
        ListView view = (ListView) list.findViewById(R.id.list);
        // Four rows, as many as the w, g, s and r strips decoded in the last test.
        assertEquals(4, view.getAdapter().getCount());
        View row = view.getAdapter().getView(0, null, view);
        assertEquals(455, ((ImageView) row.findViewById(R.id.image)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void drawablesAndSegmentStripsDecode() throws Exception {
        int[] drawables = { R.drawable.st, R.drawable.pin_lump_off, R.drawable.pin_lump_on, R.drawable.graph_grad2,
                R.drawable.atari, R.drawable.seven_off, R.drawable.seven_on, R.drawable.ic_launcher };
        for (int id : drawables) {
            // decodeResource returns null for an image it cannot decode, so a broken drawable
            // fails here with an exception on getWidth.
            assertTrue(BitmapFactory.decodeResource(context.getResources(), id).getWidth() > 0);
        }
        assertEquals(540, BitmapFactory.decodeResource(context.getResources(), R.drawable.st).getWidth());
        for (String f : new String[] { "w", "g", "s", "r" }) {
            Bitmap mini = BitmapFactory.decodeStream(context.getAssets().open("miniseg/seg_hole_fat_" + f + "_large.png"));
            Bitmap big = BitmapFactory.decodeStream(context.getAssets().open("seg/seg_hole_fat_" + f + "_large.png"));
            // Each strip holds twelve glyphs side by side: 12 × 70 = 840 by 105 for miniseg and 12
            // × 140 = 1680 by 210 for seg.
            assertEquals(12 * 70 + "x105", mini.getWidth() + "x" + mini.getHeight());
            assertEquals(12 * 140 + "x210", big.getWidth() + "x" + big.getHeight());
        }
    }
}
