/*
 * Tests the account screens under the mine tab: account info with a nickname that can be set only
 * while it is empty, the two-step password change, and feedback. Each test signs in through
 * Mine.tab as one of two seeded members, WANG with id 1 or LI with id 2. It works the screens by
 * typing into views and clicking views by their visible text. Then it checks the StandInServer's
 * member and feedback records. setting() reaches a row through the account-setting screen, and
 * that screen must be a SettingActivity.
 */
package com.evnovik.bestwealth.mine;

import static com.evnovik.bestwealth.mine.Mine.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.server.StandInServer;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Every test starts a server whose records it then reads and edits through find().
        server = StandInServer.start();
    }

    /**
     * Opens account settings from the main screen, asserts that it is a SettingActivity, and then
     * opens the given row there.
     */
    private static Activity setting(Activity main, int row) {
        Activity setting = open(main, R.id.accountSetting);
        assertTrue(setting instanceof SettingActivity);
        return open(setting, row);
    }

    @Test
    public void accountInfoSetsTheNicknameOnce() {
        // LI's nickname is blanked in the server records before sign-in, so the info screen offers
        // the rename.
        find(server, "members", "id", "2").addProperty("nickName", "");
        Activity info = setting(tab(LI, LI_PW), R.id.accountInfo);
        assertEquals("李华", text(info, R.id.name));
        // The phone number is shown masked, keeping its first three and last four digits.
        assertEquals("138****0002", text(info, R.id.mobilephone));
        assertFalse(info.findViewById(R.id.isCheck).isShown());
        Activity nick = open(info, R.id.nickname);
        // Each pair is an input and the toast it must give: an empty name, a name with a space,
        // and a name another member already holds.
        String[][] refused = {{"", "昵称不能为空！"}, {"华 仔", "您输入的昵称不正确！"}, {"小王", "昵称已经存在！"}};
        for (String[] c : refused) {
            type(nick, R.id.modify_nickname_edittext, c[0]);
            clickText(nick, "保存");
            toast(c[1]);
        }
        // After the taken-name refusal the field is empty again rather than still holding 小王.
        assertEquals("", text(nick, R.id.modify_nickname_edittext));
        type(nick, R.id.modify_nickname_edittext, "华仔");
        clickText(nick, "保存");
        toast("修改成功！");
        // Saving a valid nickname closes the screen and updates both the cached user and member
        // 2's server record.
        assertTrue(nick.isFinishing());
        assertEquals("华仔", UserEntity.getEntity().getNickName());
        assertEquals("华仔", find(server, "members", "id", "2").get("nickName").getAsString());
    }

    @Test
    public void certifiedMemberWithNicknameSeesBadgeAndCannotRename() {
        Activity info = setting(tab(WANG, WANG_PW), R.id.accountInfo);
        assertTrue(info.findViewById(R.id.isCheck).isShown());
        assertEquals("小王", text(info, R.id.nickname));
        info.findViewById(R.id.nickname).performClick();
        assertNull(Screen.nextStarted());
    }

    @Test
    public void passwordChangesInTwoCheckedSteps() {
        Activity psw = setting(tab(WANG, WANG_PW), R.id.modifyPsw);
        // Step one refuses a password that is too short by the length rule, and a well-formed but
        // wrong current password with a separate toast.
        String[][] step1 = {{"123", "登录密码为6-18位数字、字母或符号，区分大小写"}, {"wrongpw1", "您当前密码不正确，请重新输入！"}};
        for (String[] c : step1) {
            type(psw, R.id.inputCurrentPsw, c[0]);
            clickText(psw, "下一步");
            toast(c[1]);
        }
        type(psw, R.id.inputCurrentPsw, "abc12345");
        clickText(psw, "下一步");
        // The second step's fields appear only after the current password is accepted.
        assertTrue(Screen.waitFor(() -> psw.findViewById(R.id.two_step).isShown()));
        // Step two refuses a new password equal to the current one, and a confirmation that
        // differs from the new password.
        String[][] step2 = {{"abc12345", "abc12345", "新密码不能与原密码相同！"}, {"newpass1", "newpass2", "两次输入的密码不一致"}};
        for (String[] c : step2) {
            type(psw, R.id.inputNewPsw, c[0]);
            type(psw, R.id.inputConfirmPsw, c[1]);
            clickText(psw, "提交");
            toast(c[2]);
        }
        // Only the confirmation is retyped. newpass1 is still in the new-password field from the
        // last case.
        type(psw, R.id.inputConfirmPsw, "newpass1");
        clickText(psw, "提交");
        Activity done = Screen.follow();
        assertTrue(done instanceof GetOpinionActivity);
        assertEquals("密码修改成功", text(done, R.id.finish_tips_text));
        assertTrue(psw.isFinishing());
        // The server now holds WANG's new password.
        assertEquals("newpass1", find(server, "members", "id", "1").get("password").getAsString());
    }

    @Test
    public void feedbackIsCheckedAndSaved() {
        Activity opinion = open(tab(WANG, WANG_PW), R.id.getOpinion);
        // Send stays disabled while the text is empty.
        assertFalse(opinion.findViewById(R.id.sendOpinion).isEnabled());
        type(opinion, R.id.getOpinion, "太慢了");
        opinion.findViewById(R.id.sendOpinion).performClick();
        // A three-character text is refused with the at-least-ten-characters toast.
        toast("亲，字数太少，至少10个字哦！");
        type(opinion, R.id.getOpinion, "");
        assertFalse(opinion.findViewById(R.id.sendOpinion).isEnabled());
        // 501 copies of one character make the counter read 501/500字, and sending them is refused.
        type(opinion, R.id.getOpinion, String.join("", Collections.nCopies(501, "好")));
        assertEquals("501/500字", text(opinion, R.id.countTips));
        opinion.findViewById(R.id.sendOpinion).performClick();
        toast("意见内容不能超过500字");
        type(opinion, R.id.getOpinion, "希望增加更多固收产品的历史业绩数据");
        opinion.findViewById(R.id.sendOpinion).performClick();
        assertTrue(Screen.waitFor(() -> opinion.findViewById(R.id.finish_tips_layout).isShown()));
        // The saved feedback is filed under memberID 1, WANG's id.
        assertEquals("希望增加更多固收产品的历史业绩数据", find(server, "feedback", "memberID", "1").get("question").getAsString());
    }
}
