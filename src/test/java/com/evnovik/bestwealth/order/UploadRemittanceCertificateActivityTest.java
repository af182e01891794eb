/*
 * Drives the remittance-proof upload screen in Robolectric, against a server started anew before
 * each test and read back through server.state(). uploadScreen reaches the screen from the "my
 * orders" list. pickPicture and pickDate fill the form the way a user would, and proofsOf collects
 * what the server stored for one order. The first test follows a proof through upload, display in
 * the order's detail, edit and delete. The second shows that a zero amount enables sending but is
 * refused, so nothing is stored and the screen stays open.
 */
package com.evnovik.bestwealth.order;

import static com.evnovik.bestwealth.order.OrderScreens.clickInDialog;
import static com.evnovik.bestwealth.order.OrderScreens.page;
import static com.evnovik.bestwealth.order.OrderScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadRemittanceCertificateActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server each time, so proofs added by one test are not seen by the next.
        server = StandInServer.start();
        // Storage only: picking from the album needs no camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** From "my orders", the in-progress order of 张伟 (300万): its "upload proof" button. */
    private ActivityController<Activity> uploadScreen() {
        // Signs in as this member, then takes the row on the first page of the list whose text
        // contains "300万". That row's button opens the screen under test.
        Activity orders = OrderScreens.myOrders("13800000001", "abc12345").get();
        row(page(orders, 0), "300万").findViewById(R.id.uploadCertificate_TextView).performClick();
        // Returns the controller of the activity the click started; the first test checks that it
        // is an UploadRemittanceCertificateActivity.
        return OrderScreens.follow();
    }

    /** Picks a picture from the album: the action sheet, then the picture the gallery hands back. */
    private static void pickPicture(Activity upload) throws Exception {
        upload.findViewById(R.id.choose_View).performClick();
        // Tapping choose_View opens the action sheet, and choosefromxc is its album entry. The
        // screen must answer that tap with an image pick started for a result, which the two
        // assertions below check.
        clickInDialog(R.id.choosefromxc);
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A 64 by 40 picture written as PNG into the activity's cache dir. Its width of 64 is what
        // the first test later finds again in the bytes the server received.
        Bitmap bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 30, 30));
        File file = File.createTempFile("receipt", ".png", upload.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the file's URI back to the screen as if the gallery had returned RESULT_OK for
        // that very pick intent.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static void pickDate(Activity upload, int year, int month, int day) {
        upload.findViewById(R.id.time_TextView).performClick();
        // DatePickerDialog months start at zero, so updateDate(2026, 2, 8) means 8 March; the
        // screen then shows "2026-03-08".
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns only after the dialog has closed, before the caller goes on to check the time
        // field or the send button.
        Screen.waitFor(() -> !picker.isShowing());
    }

    /**
     * Keeps every stored proof whose orderID matches, in the server's own order. An empty list
     * means the order has no proof.
     */
    private List<JsonObject> proofsOf(String orderId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.state().list("proofs")) {
            if (e.getAsJsonObject().get("orderID").getAsString().equals(orderId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    @Test
    public void uploadsEditsAndDeletesAProof() throws Exception {
        Activity upload = uploadScreen().get();
        assertTrue(upload instanceof UploadRemittanceCertificateActivity);
        View send = upload.findViewById(R.id.upload_TextView);
        ((EditText) upload.findViewById(R.id.amount_EditText)).setText("100");
        pickDate(upload, 2026, 2, 8);
        assertEquals("2026-03-08", ((TextView) upload.findViewById(R.id.time_TextView)).getText().toString());
        // Amount and date are set but there is no picture yet, so sending stays disabled.
        assertFalse(send.isEnabled());
        pickPicture(upload);
        assertTrue(send.isEnabled());
        send.performClick();
        // In the confirmation dialog, negative_TextView is the button that goes on to send. The
        // screen then finishes with a success toast.
        clickInDialog(R.id.negative_TextView);
        assertTrue(Screen.waitFor(upload::isFinishing));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // Order 5001 is the one behind the "300万" row, so its first proof is the one just sent.
        JsonObject proof = proofsOf("5001").get(0);
        assertEquals("100", proof.get("proofAmount").getAsString());
        assertEquals("2026-03-08", proof.get("proofTime").getAsString());
        // The server keeps the picture as Base64 under proofFiles, keyed by the proof's id.
        // Decoding it to a 64-pixel-wide bitmap shows the picked file itself was uploaded.
        byte[] picture = Base64.getDecoder().decode(
                server.state().data.getAsJsonObject("proofFiles").get(proof.get("id").getAsString()).getAsString());
        assertEquals(64, BitmapFactory.decodeByteArray(picture, 0, picture.length).getWidth());

        // The list opens the order's detail, which shows the new proof waiting to be checked.
        ActivityController<Activity> detail = OrderScreens.follow();
        assertTrue(Screen.waitForText(detail.get(), "2026-03-08"));
        // The amount typed as 100 is shown as "100万", so the field takes units of 万.
        assertTrue(Screen.visibleTexts(detail.get()).containsAll(List.of("凭证审核中", "100万")));
        RecyclerViewPager pager = detail.get().findViewById(R.id.pager);
        View proofs = pager.getLayoutManager().findViewByPosition(0);
        assertTrue(proofs.findViewById(R.id.rightAdd_View).isShown());

        // Editing opens the same upload screen, filled with the stored amount.
        proofs.findViewById(R.id.leftEdit_TextView).performClick();
        Activity edit = OrderScreens.follow().get();
        EditText amount = edit.findViewById(R.id.amount_EditText);
        assertEquals("100", amount.getText().toString());
        amount.setText("120");
        edit.findViewById(R.id.upload_TextView).performClick();
        clickInDialog(R.id.negative_TextView);
        assertTrue(Screen.waitFor(edit::isFinishing));
        // Pausing and resuming the detail is what this step does before waiting for the edited
        // amount of 120万 to appear.
        detail.pause().resume();
        assertTrue(Screen.waitForText(detail.get(), "120万"));
        // The edit replaced the proof rather than adding a second one.
        assertEquals(1, proofsOf("5001").size());

        // Delete asks for confirmation, given here with positive_TextView. Afterwards the order
        // shows "未汇款" again, the server holds no proof for it, and 120万 is gone.
        pager.getLayoutManager().findViewByPosition(0).findViewById(R.id.leftDelete_TextView).performClick();
        clickInDialog(R.id.positive_TextView);
        assertTrue(Screen.waitForText(detail.get(), "未汇款"));
        assertEquals(0, proofsOf("5001").size());
        assertFalse(Screen.visibleTexts(detail.get()).contains("120万"));
    }

    @Test
    public void proofNeedsAPictureAndAnAmountTheServerTakes() throws Exception {
        Activity upload = uploadScreen().get();
        View send = upload.findViewById(R.id.upload_TextView);
        pickPicture(upload);
        pickDate(upload, 2026, 2, 9);
        // Picture and date alone leave sending disabled.
        assertFalse(send.isEnabled());
        ((EditText) upload.findViewById(R.id.amount_EditText)).setText("0");
        // Any amount typed enables the button, even "0". Whether the amount is acceptable is only
        // found out on sending.
        assertTrue(send.isEnabled());
        send.performClick();
        clickInDialog(R.id.negative_TextView);
        // The error toast comes after the server's reply, hence the wait.
        assertTrue(Screen.waitFor(() -> "请输入正确的汇款金额".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(upload.isFinishing());
        assertTrue(proofsOf("5001").isEmpty());
    }
}
