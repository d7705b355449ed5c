/*
 * Runs the app's first start under Robolectric through UserDriver and checks what it leaves
 * behind: the update-notes dialog shows the bundled versionup.txt, both catalogue CSVs served from
 * stubs/addon land in the app's files directory, and MachineSelect opens with machine_number 0. A
 * second start of the same activity must add no dialog and start MachineSelect directly. The
 * second test answers both dialogs by hand but denies the permissions, then expects an エラー dialog
 * and no started intent that names a component.
 */
package com.cyvavel.a_counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartShowsNotesDownloadsCatalogueAsksPermissionsAndOpensMachineSelect() throws Exception {
        UserDriver user = UserDriver.launch();
        // Both sides are trimmed, so a trailing newline in the asset or in the dialog message does
        // not fail the comparison.
        assertEquals(new String(Files.readAllBytes(new File("src/main/assets/versionup.txt").toPath()), "UTF-8").trim(),
                shadowOf(UserDriver.dialogTitled("アップデート内容")).getMessage().toString().trim());
        for (String name : new String[] {"slot_v2.csv", "pachi_v2.csv"}) {
            assertEquals(new String(Files.readAllBytes(new File("stubs/addon", name).toPath()), "UTF-8").trim(),
                    new String(Files.readAllBytes(new File(user.main.getFilesDir(), name).toPath()), "UTF-8").trim());
        }
        Intent select = user.started(MachineSelect.class).get().getIntent();
        // The default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(0, select.getIntExtra("machine_number", -1));

        // The next start of the same version goes straight to machine selection.
        UserDriver.idle();
        // Counting the shown dialogs before the second start lets the check below prove that the
        // second start showed none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserDriver.idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(MachineSelect.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionsKeepMachineSelectionClosed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserDriver.await(() -> ShadowDialog.getShownDialogs().size() > 0);
        UserDriver.dialogTitled("アップデート内容").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        UserDriver.idle();
        UserDriver.dialogTitled("確認").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        UserDriver.idle();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // Request code 1, with -1 (PackageManager.PERMISSION_DENIED) as each of the two results.
        main.onRequestPermissionsResult(1, asked, new int[] {-1, -1});
        UserDriver.idle();
        assertEquals("エラー", shadowOf(UserDriver.dialogTitled("エラー")).getTitle().toString());
        // Drains every started intent, so any explicit start, such as MachineSelect, would fail
        // here.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }
}
