/*
 * Tests the shipping-address screen reached from settings: saving and reloading, refusal of an
 * incomplete form, and an expired session on save. Each test registers its own user under a
 * distinct phone and name, so the screen starts with no saved address. openEmptyAddress waits on
 * the activity's editing field through AutoFinanceTest.flag. pickRegion reuses
 * AutoFinanceTest.pick and spin to turn the region picker's wheels and return its result to the
 * address screen.
 */
package com.belnodex.wangcai.usersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.usercenter.usersetting.activities.AddressActivity;
import com.belnodex.wangcai.usercenter.usersetting.activities.AddressDialogActivity;
import com.belnodex.wangcai.usercenter.usersetting.activities.UserSettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AddressTest extends AppTestBase {

    /** A new user's address screen, opened from settings, its empty form ready to fill. */
    private static AddressActivity openEmptyAddress(String phone, String user) throws Exception {
        // Registration gives a new account with nothing saved; openSettings then logs in as that
        // user with the same password.
        register(phone, user, "123456");
        UserSettingActivity settings = SettingsTest.openSettings(user);
        allowNextClick();
        click(settings, R.id.rl_address);
        AddressActivity address = launch(nextStarted(AddressActivity.class));
        // An empty address shows nothing new to wait on, so the test polls the activity's private
        // boolean editing until it is true.
        waitFor(() -> AutoFinanceTest.flag(address, "editing"));
        return address;
    }

    /** Taps the region field and turns the picker's province and city wheels by the given steps. */
    private static void pickRegion(AddressActivity address, int provinceSteps, int citySteps) {
        allowNextClick();
        click(address, R.id.et_address);
        // pick launches the AddressDialogActivity the click started, turns its wheels, submits and
        // feeds the result back with receiveResult. Robolectric does not deliver activity results
        // on its own, so without this the region field would stay empty.
        AutoFinanceTest.pick(address, AddressDialogActivity.class, picker -> {
            AutoFinanceTest.spin(picker.findViewById(R.id.province), provinceSteps);
            AutoFinanceTest.spin(picker.findViewById(R.id.city), citySteps);
        });
    }

    @Test
    public void theSavedAddressComesBack() throws Exception {
        AddressActivity address = openEmptyAddress("13900000021", "addr1");
        type(address, R.id.et_name, "王小财");
        type(address, R.id.et_phone, "13900000021");
        type(address, R.id.et_details, "中山路1号");
        // Four rows down the province wheel and one down the city wheel land on 广东 佛山 in the
        // picker's lists; the field shows province and city joined by a space.
        pickRegion(address, 4, 1);
        assertEquals("广东 佛山", text(address, R.id.et_address));
        click(address, R.id.btn_submit);
        // After a save, the button reads 修改地址 and the form is locked, which shows as et_name being
        // disabled.
        waitFor(() -> text(address, R.id.btn_submit).equals("修改地址"));
        assertEquals("收货地址保存成功", toast());
        assertFalse(address.findViewById(R.id.et_name).isEnabled());

        // A fresh instance loads the saved address itself; once its button reads 修改地址, each field
        // must hold what was typed, with the region as one "province city" string.
        AddressActivity again = launch(AddressActivity.class, new Intent());
        waitFor(() -> text(again, R.id.btn_submit).equals("修改地址"));
        assertEquals("王小财", text(again, R.id.et_name));
        assertEquals("13900000021", text(again, R.id.et_phone));
        assertEquals("广东 佛山", text(again, R.id.et_address));
        assertEquals("中山路1号", text(again, R.id.et_details));
    }

    @Test
    public void anIncompleteOrWrongFormIsRefusedWithTheAppsMessage() throws Exception {
        AddressActivity address = openEmptyAddress("13900000022", "addr2");
        // The refusals come in the order name, then phone format (12345 fails), then region. Each
        // toast is read right after the click.
        click(address, R.id.btn_submit);
        assertEquals("请输入收货人姓名", toast());
        type(address, R.id.et_name, "王小财");
        type(address, R.id.et_phone, "12345");
        click(address, R.id.btn_submit);
        assertEquals(address.getString(R.string.enter_right_format_phonenumber), toast());
        type(address, R.id.et_phone, "13900000022");
        type(address, R.id.et_details, "中山路1号");
        click(address, R.id.btn_submit);
        assertEquals("请选择所在地区", toast());
        // The unchanged 保存地址 label shows no save happened.
        assertEquals("保存地址", text(address, R.id.btn_submit));
    }

    @Test
    public void anExpiredSessionOnSaveLogsOutForLogin() throws Exception {
        AddressActivity address = openEmptyAddress("13900000023", "addr3");
        type(address, R.id.et_name, "王小财");
        type(address, R.id.et_phone, "13900000023");
        type(address, R.id.et_details, "中山路1号");
        // Zero steps keeps each wheel's first entry, enough for a complete form.
        pickRegion(address, 0, 0);
        // The session is expired only after the form is complete, so the save request itself meets
        // the dead session. The app then starts login, shows the timeout toast, finishes the
        // address screen and marks the user offline in AppPrefs.
        expireSession();
        click(address, R.id.btn_submit);
        nextStarted(LoginActivity.class);
        assertEquals("登录超时，请重新登录", toast());
        assertTrue(address.isFinishing());
        assertFalse(AppPrefs.isOnline(RuntimeEnvironment.getApplication()));
    }
}
