package org.lorlabex.taitan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.evnoto.payjar.R;
import com.garnodex.GarnoDex;
import com.garnodex.ui.MethodsActivity;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tests the payment path through GarnoDexHelper and GarnoDex. doPay turns its comma-separated
 * order string into a request and starts MethodsActivity, and a click on the single listed method
 * reports an unpaid result to the listener. The second test calls startPayWithParams directly. An
 * empty request fails with a settings error and starts nothing. A request without methods gets
 * Credit Card and its secureCode taken over. Once the instance's secureCode is cleared, the
 * request is refused with a description.
 */
@RunWith(RobolectricTestRunner.class)
public class GarnoDexHelperTest {

    private AppActivity game;
    /**
     * Each listener call is stored as err, isError and info, in call order.
     */
    private final List<Object[]> results = new ArrayList<Object[]>();

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Set after setup, so this listener replaces whatever the helper had and every result
        // lands in results.
        GarnoDexHelper.listener = new GarnoDex.GarnoDexListener() {
            @Override
            public void onResult(Object err, boolean isError, Map<String, Object> info) {
                results.add(new Object[] {err, isError, info});
            }
        };
    }

    @Test
    public void doPayCompletesTheRequestAndTheMethodsScreenAnswersUnpaid() {
        long before = System.currentTimeMillis();
        // As the checks show, 12 and 34 become the first two order notes, the int 5 the third, the
        // price 4.99 the fourth, and the last field becomes noticeUrl.
        GarnoDexHelper.doPay("Gems,4.99,12,34,http://127.0.0.1/notice", 5);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(MethodsActivity.class.getName(), started.getComponent().getClassName());

        Map<String, String> request = GarnoDex.getReqInfo();
        String orderNumber = request.get("order_number");
        // order_number is the millisecond timestamp with one character appended, so dropping the
        // last character must give a time within the window of the call.
        long timestamp = Long.parseLong(orderNumber.substring(0, orderNumber.length() - 1));
        assertTrue(timestamp >= before && timestamp <= System.currentTimeMillis());
        // The notes join 12, 34, 5, 4.99 and the same timestamp with @@ between them.
        assertEquals("12@@34@@5@@4.99@@" + timestamp, request.get("order_notes"));
        assertEquals("CashU", request.get("methods"));
        assertEquals("100000", request.get("account"));
        assertEquals("100000001", request.get("terminal"));
        assertFalse(request.containsKey("secureCode"));
        assertEquals("http://127.0.0.1/notice", request.get("noticeUrl"));
        // Nothing is reported until the methods screen answers.
        assertTrue(results.isEmpty());

        MethodsActivity screen = Robolectric.buildActivity(MethodsActivity.class, started).setup().get();
        ListView methods = (ListView) screen.findViewById(R.id.methodsListView);
        assertEquals(1, methods.getCount());
        assertEquals("CashU", methods.getItemAtPosition(0));
        // Robolectric runs the list's click listener synchronously, so the result is already
        // recorded on the next line.
        shadowOf(methods).performItemClick(0);
        assertEquals(1, results.size());
        assertNull(results.get(0)[0]);
        assertEquals(true, results.get(0)[1]);
        assertEquals(false, ((Map<?, ?>) results.get(0)[2]).get("result"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void settingsErrorsStopThePaymentAndARequestWithoutMethodsGetsCreditCard() {
        // An empty request lacks the required settings, so the listener gets
        // OPErrorCodeSDKSettings and no activity starts.
        GarnoDex.getInstance().startPayWithParams(new HashMap<String, String>(), GarnoDexHelper.listener);
        assertEquals(GarnoDex.OceanErrorCode.OPErrorCodeSDKSettings, ((Map<?, ?>) results.get(0)[2]).get("errorCode"));
        assertNull(shadowOf(game).getNextStartedActivity());

        Map<String, String> request = new HashMap<String, String>();
        request.put("order_number", "1");
        request.put("secureCode", "fromTheRequest");
        GarnoDex.getInstance().startPayWithParams(request, GarnoDexHelper.listener);
        // startPayWithParams fills missing fields into the caller's own map: methods defaults to
        // Credit Card and order_notes to an empty string.
        assertEquals("Credit Card", request.get("methods"));
        assertEquals("", request.get("order_notes"));
        assertEquals("fromTheRequest", GarnoDex.getInstance().getSecureCode());
        assertEquals(MethodsActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // Still one result, because a payment that starts reports nothing until its screen
        // answers.
        assertEquals(1, results.size());

        GarnoDex.getInstance().setSecureCode(null);
        // The same map, which still holds a secureCode key, is sent again after the instance's
        // value is cleared; this time it is refused with a description and no screen starts.
        GarnoDex.getInstance().startPayWithParams(request, GarnoDexHelper.listener);
        assertEquals(2, results.size());
        assertEquals("need secureCode field", ((Map<?, ?>) results.get(1)[2]).get("desc"));
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
