/*
 * Tests real-name certification and job certification reached from the mine tab. This covers the
 * name and ID form and its refusals, the locked view a certified member sees, the
 * job-certification overview, and the upload screen that sends a photo for review. LI (member 2)
 * is uncertified and WANG (member 1) is certified, and each test checks their StandInServer
 * records after using the screens. enter() fills the name and ID together before a click, and
 * title() reads the middle text of a screen's TitleView.
 */
package com.evnovik.bestwealth.mine;

import static com.evnovik.bestwealth.mine.Mine.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.test.platform.app.InstrumentationRegistry;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.main.MainActivity;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.server.StandInServer;
import com.evnovik.bestwealth.ui.widget.TitleView;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Every test starts the server and keeps it for reading member records through find().
        server = StandInServer.start();
    }

    private static void enter(Activity a, String name, String id) {
        type(a, R.id.inputName, name);
        type(a, R.id.inputPersonId, id);
    }

    @Test
    public void realNameCertificationPasses() {
        Activity form = open(tab(LI, LI_PW), R.id.certification);
        assertTrue(form instanceof CertificationActivity);
        // A 17-digit ID keeps next disabled, and the 18-digit one below enables it.
        enter(form, "李华", "11010519920307123");
        assertFalse(form.findViewById(R.id.next_btn).isEnabled());
        enter(form, "李华", "110105199203071233");
        assertTrue(form.findViewById(R.id.next_btn).isEnabled());
        form.findViewById(R.id.next_btn).performClick();
        toast("认证成功！");
        assertTrue(form.isFinishing());
        // Passing sets realNameStatus to 1 in both the cached user and member 2's record.
        assertEquals("1", UserEntity.getEntity().getRealNameStatus());
        assertEquals("1", find(server, "members", "id", "2").get("realNameStatus").getAsString());
    }

    @Test
    public void realNameChecksRefuseBeforeAndAtTheServer() {
        Activity form = open(tab(LI, LI_PW), R.id.certification);
        // Each case is a name, an ID and the expected toast. The first two cases test the name,
        // the next two test an ID that is wrong or belongs to someone else, and the last uses an
        // ID the server reports as unknown.
        String[][] cases = {{"李", "110105199203071233", "姓名不能少于2个字"}, {"Li Hua", "110105199203071233", "姓名只能填写中文"},
                {"李华", "110105199203071234", "请输入正确的身份证号码"}, {"李华", "310115198506124561", "认证失败，姓名与身份证号不符！"},
                {"李华", "440304198809153213", "身份证号不存在"}};
        for (String[] c : cases) {
            enter(form, c[0], c[1]);
            form.findViewById(R.id.next_btn).performClick();
            toast(c[2]);
        }
        // After all five refusals LI is still uncertified and the form stays open.
        assertEquals("0", find(server, "members", "id", "2").get("realNameStatus").getAsString());
        assertFalse(form.isFinishing());
    }

    @Test
    public void certifiedMemberSeesTheMaskedIdOnly() {
        Activity form = open(tab(WANG, WANG_PW), R.id.certification);
        // A certified member sees the ID reduced to its first four and last four characters, with
        // the name locked and next hidden.
        assertEquals("身份证号:1101**********1234", text(form, R.id.inputPersonId));
        assertFalse(form.findViewById(R.id.inputName).isEnabled());
        assertFalse(form.findViewById(R.id.next_btn).isShown());
    }

    @Test
    public void jobCertificationShowsEachItemAndAsksForTheRealNameFirst() {
        Activity overview = open(tab(WANG, WANG_PW), R.id.authentication);
        assertTrue(overview instanceof JobCertificationActivity);
        // WANG's business-card item shows as passed, while the licence item carries no status.
        assertEquals("名片认证(通过审核)", text(overview, R.id.superCard_text));
        assertEquals("AFP/CFP认证", text(overview, R.id.certificate_text));

        Activity other = open(tab(LI, LI_PW), R.id.authentication);
        assertEquals("名片认证", text(other, R.id.superCard_text));
        // LI has no real-name certification, so the card item shows a dialog whose OK button opens
        // CertificationActivity.
        other.findViewById(R.id.superCard).performClick();
        assertTrue(texts(dialog()).contains("请先完成实名认证，再进行职业认证"));
        dialog().findViewById(R.id.ok).performClick();
        assertStarted(CertificationActivity.class, Screen.nextStarted());
    }

    @Test
    public void uploadSendsThePictureAndTheItemGoesToReview() throws Exception {
        Activity overview = open(tab(WANG, WANG_PW), R.id.authentication);
        Activity upload = open(overview, R.id.license);
        assertEquals("AFP/CFP认证", title(upload));
        // Pressing next before any picture is chosen leaves certStatus at -1 on the server.
        upload.findViewById(R.id.next_btn).performClick();
        Screen.settle();
        assertEquals("-1", find(server, "members", "id", "1").get("certStatus").getAsString());

        // Camera and storage permissions are granted before the picture tap, so the chooser dialog
        // is offered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        upload.findViewById(R.id.getSuperCard).performClick();
        dialog().findViewById(R.id.camera).performClick();
        Intent camera = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 400 by 250 solid-colour PNG is written to the file the camera intent named as its
        // output. RESULT_OK is then delivered, so the activity finds a picture there.
        Bitmap photo = Bitmap.createBitmap(400, 250, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), png.toByteArray());
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
        upload.findViewById(R.id.next_btn).performClick();
        toast("图片上传成功");
        assertEquals("AFP/CFP(等待审核)", title(upload));
        JsonObject member = find(server, "members", "id", "1");
        assertEquals("0", member.get("certStatus").getAsString());
        // The server stores the file under /upload/auth/, named with the member id and a cert
        // prefix.
        assertTrue(member.get("certPath").getAsString().startsWith("/upload/auth/1-cert-"));

        upload.finish();
        // Finishing the upload and resuming the overview by hand makes the overview reload. The
        // licence item then reads as waiting for review and refuses another upload.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(overview);
        assertTrue(Screen.waitFor(() -> "AFP/CFP认证(等待审核)".equals(text(overview, R.id.certificate_text))));
        overview.findViewById(R.id.license).performClick();
        toast("该项认证正在审核中，暂不能提交");
    }

    @Test
    public void passedItemLeadsToBooking() {
        Activity overview = open(tab(WANG, WANG_PW), R.id.authentication);
        Activity card = open(overview, R.id.superCard);
        assertEquals("名片认证(通过审核)", title(card));
        // A passed item turns next into a booking button, which starts MainActivity with Type 100.
        assertEquals("去预约产品", text(card, R.id.next_btn));
        card.findViewById(R.id.next_btn).performClick();
        Intent main = Screen.nextStarted();
        assertStarted(MainActivity.class, main);
        assertEquals(100, main.getIntExtra("Type", 0));
    }

    /**
     * Reads the middle text of the screen's TitleView, where the item and its review status are
     * shown.
     */
    private static String title(Activity a) {
        return ((TitleView) a.findViewById(R.id.titleView)).getMiddleText().getText().toString();
    }
}
