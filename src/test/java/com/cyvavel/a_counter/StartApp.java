package com.cyvavel.a_counter;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

/**
 * The README's start command: starts the app as the launcher does, with the addon server stand-in
 * up, answers the update notes and the permission request as a user would, and shows where the app
 * ends up. It prints the open screen's title and rows and saves what the counter view draws as
 * target/start-screen.png. An example, not a test of the jobs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        UserDriver user = UserDriver.launch();
        System.out.println("update notes: " + shadowOf(UserDriver.dialogTitled("アップデート内容")).getMessage());
        MachineSelect select = user.started(MachineSelect.class).get();
        System.out.println("open screen: " + select.getClass().getSimpleName() + " \"" + select.getTitle() + "\"");
        System.out.println("  " + ((TextView) select.findViewById(R.id.selectMachine)).getText().toString().replace('\n', ' '));
        ListView list = select.findViewById(R.id.listView1);
        print(list);
        UserDriver.clickRow(list, "★スロット機種を", false);
        System.out.println("after tapping ★スロット機種を…, the downloaded slot catalogue:");
        print(list);
        String shot = user.main.counterView.resultByouga(false);
        File png = new File("target/start-screen.png");
        Files.copy(new File(shot).toPath(), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("counter view drawn to " + png.getAbsolutePath());
    }

    private static void print(ListView list) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) adapter.getItem(i);
            System.out.println("  - " + row.get("0") + "  " + row.get("1"));
        }
    }
}
