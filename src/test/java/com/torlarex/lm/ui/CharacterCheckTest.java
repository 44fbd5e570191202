/*
 * Drives the role-check screen against the local server that StandInRule starts. Each test first
 * logs in as player1 and then builds RPUserActivity, so requests carry the cached session key and
 * user id. Roles are added through the name and level fields and a faction dialog (addRole).
 * Photos come from a picker answer and are uploaded (pickPhoto). Submission then posts roles,
 * image URL and description. The server keeps what it received in characterChecks, images and
 * objects, and its sessions map decides whether a request is accepted. Other tests cover the order
 * of the refusal toasts, a failed upload, focus scrolling and the records screen.
 */
package com.torlarex.lm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarex.lm.R;
import com.torlarex.lm.http.api.RPUserCheckApi;
import com.torlarex.lm.ui.activity.ImagePreviewActivity;
import com.torlarex.lm.ui.wow_activity.RPUserActivity;
import com.torlarex.lm.ui.wow_activity.RPUserRecordsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class CharacterCheckTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    private RPUserActivity activity;

    /**
     * The login must come before the activity is built so the screen finds the session and user id
     * (1001, asserted in the submit test) in the cache.
     */
    @Before
    public void openScreen() {
        StandInRule.login("player1", "pass1234");
        activity = Robolectric.buildActivity(RPUserActivity.class).setup().get();
    }

    @Test
    public void addedRolesAreListedWithTheirFaction() {
        // Chooses dialog position 1; the row below must show that choice's faction label.
        addRole("暗夜游侠", "70", 1);
        assertEquals("添加角色成功，可继续添加", ShadowToast.getTextOfLatestToast());
        assertEquals("已添加角色(1/10)", text(R.id.Atv_RPU_roleNumber));
        // After a role is added, the faction label goes back to its prompt, so each role needs a
        // fresh faction choice.
        assertEquals("请选择阵营", text(R.id.Atv_RPU_Factions));
        RecyclerView roles = activity.findViewById(R.id.Rv_RPU_roleList);
        // Idling lets the RecyclerView lay out the new row before its first child is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, roles.getAdapter().getItemCount());
        assertEquals("部落", ((TextView) roles.getChildAt(0).findViewById(R.id.Atv_rpur_faction)).getText().toString());
    }

    @Test
    public void addRoleAndSubmitAreRefusedInTheCodesOrder() {
        // Each step fixes only the field the previous toast named, so the next toast exposes the
        // next check. Adding a role checks name, then level, then the level bound, then faction;
        // submitting checks roles, then images.
        assertClickToasts(R.id.Atv_RPU_AddRole, "角色名不能为空，请输入角色名称");
        edit(R.id.Aet_RPU_roleName).setText("圣光之锤");
        assertClickToasts(R.id.Atv_RPU_AddRole, "等级不能为空，请输入角色等级");
        edit(R.id.Aet_RPU_Lv).setText("81");
        assertClickToasts(R.id.Atv_RPU_AddRole, "等级不能大于80级");
        // An 11-digit level, beyond the int range, still gets the over-80 refusal rather than a
        // different message or a crash.
        edit(R.id.Aet_RPU_Lv).setText("12345678901");
        assertClickToasts(R.id.Atv_RPU_AddRole, "等级不能大于80级");
        edit(R.id.Aet_RPU_Lv).setText("80");
        assertClickToasts(R.id.Atv_RPU_AddRole, "阵营不能为空，请选择阵营");
        assertClickToasts(R.id.SBtn_RPU_commit, "请先添加角色");
        addRole("圣光之锤", "80", 0);
        assertClickToasts(R.id.SBtn_RPU_commit, "请先上传图片");
        // None of the refused submits reached the server.
        assertTrue(standIn.server.characterChecks.isEmpty());
    }

    @Test
    public void pickedPhotoIsUploadedListedAndPreviewed() throws IOException {
        File photo = pickPhoto();
        ProgressBar progress = activity.findViewById(R.id.Pb_RPU_progress);
        // The progress bar's maximum is the photo's byte length, so progress is counted in bytes.
        assertEquals(photo.length(), progress.getMax());
        StandInRule.await(() -> progress.getVisibility() == View.GONE);
        // images 1 and 2 are the seeded trade-auth photos
        String url = (String) standIn.server.images.get(3).get("url");
        assertTrue(url.startsWith("http://127.0.0.1:8848/lm-images/rpuser/"));
        // Removing the scheme and host leaves the path that keys the server's stored object. Its
        // byte count must equal the file's, so the whole file was sent.
        assertEquals(photo.length(), standIn.server.objects.get(url.substring("http://127.0.0.1:8848".length())).length);

        RecyclerView images = activity.findViewById(R.id.Rv_RPU_image);
        // Child 0 is the tile that opens the picker (clicked in pickPhoto), so child 1 is the
        // uploaded photo; clicking it opens the preview with its URL.
        images.getChildAt(1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(url, preview.getStringExtra("url"));
    }

    @Test
    public void submitSendsRolesImagesAndDescriptionThenCloses() throws IOException {
        // Position 0 in the faction dialog.
        addRole("暗夜游侠", "70", 0);
        pickPhoto();
        edit(R.id.Aet_RPU_desc).setText("请检查装备");
        activity.findViewById(R.id.SBtn_RPU_commit).performClick();
        // A successful submit closes the screen, so the wait ends once the server has answered.
        StandInRule.await(activity::isFinishing);
        Map<String, Object> check = standIn.server.characterChecks.get(0);
        // With one photo, the images field is that single URL as a string.
        assertEquals(standIn.server.images.get(3).get("url"), check.get("images"));
        assertEquals("请检查装备", check.get("description"));
        assertEquals(1001, check.get("userId"));
        // characterChecks arrives as a list of maps, one per added role.
        assertEquals("暗夜游侠", ((Map<?, ?>) ((List<?>) check.get("characterChecks")).get(0)).get("name"));
    }

    @Test
    public void refusedSubmitShowsTheServersMessageAndFreesTheButton() throws IOException {
        addRole("暗夜游侠", "70", 0);
        pickPhoto();
        // Emptying the server's sessions makes the cached session key unknown, so the submit is
        // refused with the server's expiry message. The button must then be usable again and the
        // screen must stay open.
        standIn.server.sessions.clear();
        View commit = activity.findViewById(R.id.SBtn_RPU_commit);
        commit.performClick();
        StandInRule.await(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(commit.isEnabled());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedUploadHidesTheProgressBar() throws IOException {
        ProgressBar progress = activity.findViewById(R.id.Pb_RPU_progress);
        progress.setVisibility(View.VISIBLE); // as the upload's progress left it
        // With the server stopped, the picked photo's upload fails, and the progress bar that was
        // made visible above must be hidden again.
        standIn.server.stop();
        ((RecyclerView) activity.findViewById(R.id.Rv_RPU_image)).getChildAt(0).performClick();
        StandInRule.answerPicker(activity, StandInRule.photo(activity, 40, 30));
        StandInRule.await(() -> progress.getVisibility() == View.GONE);
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void focusedDescriptionScrollsItsBottomToTheBottomOfTheVisibleArea() {
        // A separate controller is kept so windowFocusChanged can be called; the activity built in
        // openScreen exposes no controller.
        ActivityController<RPUserActivity> screen = Robolectric.buildActivity(RPUserActivity.class).setup();
        EditText desc = screen.get().findViewById(R.id.Aet_RPU_desc);
        // Twenty lines make the field tall, so its bottom can lie below the visible part of the
        // scroll view.
        desc.setText("1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12\n13\n14\n15\n16\n17\n18\n19\n20");
        shadowOf(Looper.getMainLooper()).idle();
        screen.windowFocusChanged(true);
        desc.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        View scroll = screen.get().findViewById(R.id.Nsv_rpa);
        // The expected scroll puts the field's bottom at the bottom edge. For example, a bottom at
        // 900 px in a 600 px tall scroll view gives scrollY 300.
        assertEquals(desc.getBottom() - scroll.getHeight(), scroll.getScrollY());
    }

    @Test
    public void recordsListTheAccountsChecksOrShowNoData() {
        // The title bar's right action opens the records screen; the intent is captured and then
        // built by hand.
        activity.findViewById(R.id.title_bar_right).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(RPUserRecordsActivity.class.getName(), open.getComponent().getClassName());
        Activity empty = Robolectric.buildActivity(RPUserRecordsActivity.class, open).setup().get();
        // The account has no checks yet, so the no-data view must appear once the load has
        // answered.
        StandInRule.await(() -> empty.findViewById(R.id.Atv_rpa_noData).getVisibility() == View.VISIBLE);

        RPUserCheckApi.characterChecksBean role = new RPUserCheckApi.characterChecksBean();
        role.setName("圣光之锤");
        role.setLevel(80);
        role.setFaction(1);
        // The check is sent directly through send, without the screen, so records have exactly one
        // entry to list.
        StandInRule.send(new RPUserCheckApi().setCharacterChecks(List.of(role))
                .setImages("u").setDescription("第一次").setUserId(1001));
        // A fresh records activity is built so its load runs after the check exists.
        Activity records = Robolectric.buildActivity(RPUserRecordsActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.Rv_rpa_records);
        // Waits until the list has laid out one row.
        StandInRule.await(() -> list.getChildCount() == 1);
        assertEquals("圣光之锤 80级 联盟", ((TextView) list.getChildAt(0).findViewById(R.id.Atv_rpurc_roles)).getText().toString());
        assertEquals(View.GONE, records.findViewById(R.id.Atv_rpa_noData).getVisibility());
    }

    /**
     * Fills name and level, then opens the faction dialog and checks its title and that position 0
     * is preselected. It checks the requested position, presses the dialog's fourth child,
     * confirms the label shown for 0 or 1, and clicks add.
     */
    private void addRole(String name, String level, int faction) {
        edit(R.id.Aet_RPU_roleName).setText(name);
        edit(R.id.Aet_RPU_Lv).setText(level);
        activity.findViewById(R.id.Atv_RPU_Factions).performClick();
        // The dialog's content root holds the title at index 0, the choice list at index 1 and the
        // button pressed below at index 3.
        ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("请选择阵营", ((TextView) dialog.getChildAt(0)).getText().toString());
        ListView options = (ListView) dialog.getChildAt(1);
        assertEquals(0, options.getCheckedItemPosition());
        options.setItemChecked(faction, true);
        dialog.getChildAt(3).performClick();
        assertEquals(faction == 0 ? "联盟" : "部落", text(R.id.Atv_RPU_Factions));
        activity.findViewById(R.id.Atv_RPU_AddRole).performClick();
        // Idling lets the add run its posted updates and any toast before callers read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a photo through the system picker and waits until it joins the image list. */
    private File pickPhoto() throws IOException {
        File photo = StandInRule.photo(activity, 40, 30);
        RecyclerView images = activity.findViewById(R.id.Rv_RPU_image);
        images.getChildAt(0).performClick();
        StandInRule.answerPicker(activity, photo);
        // The adapter reaches two items, the picker tile plus the new photo, only after the
        // upload's result joins the list.
        StandInRule.await(() -> images.getAdapter().getItemCount() == 2);
        return photo;
    }

    private EditText edit(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * If a click shows no new toast, the latest earlier toast is compared, so each expected
     * message must differ from the one before it.
     */
    private void assertClickToasts(int id, String message) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
