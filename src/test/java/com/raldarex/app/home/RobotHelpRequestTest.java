package com.raldarex.app.home;

import static org.junit.Assert.assertEquals;

import com.raldarex.businesslib.bean.RequestHelpBean;
import com.raldarex.businesslib.bean.RequestHelpResponseBean;
import com.raldarex.businesslib.bean.base.BaseObjectBean;
import com.raldarex.businesslib.http.ApiServiceProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import vendorserver.ServerSetting;
import vendorserver.VendorServer;

/**
 * Job 54, the server side (the remote-support screens are still pending): the help request, sent
 * through the app's API as the support screen's repository sends it, has the robot call the one on
 * duty.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotHelpRequestTest {
    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    @Test
    public void helpRequestCallsTheOneOnDuty() throws Exception {
        Files.write(new File(files.getRoot(), "helpdesk.txt").toPath(), "Dana\n".getBytes());
        VendorServer server = ServerSetting.standIn(files.getRoot());
        try {
            ApiServiceProvider provider = new ApiServiceProvider();
            BaseObjectBean<RequestHelpResponseBean> reply = provider.createApiService(provider.getRetrofit2())
                    .sendRobotMessage(new RequestHelpBean("123 456 789", "+1 555 0100", "No communication with the ABS",
                            "AB12CD34EF567", "V15", "", "1.0", "V1.00.000", "", null, null, null)).execute().body();
            assertEquals(1, reply.getCode());
            assertEquals(Integer.valueOf(5002), reply.getData().getRobotInfoCode());
            assertEquals("No communication with the ABS", server.helpRequests.get(0).get("problemDescription"));
        } finally {
            server.stop();
            ServerSetting.clear();
        }
    }
}
