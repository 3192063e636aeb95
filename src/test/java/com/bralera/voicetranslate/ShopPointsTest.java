/*
 * Robolectric tests of the shop, points and payment screens. Products stored through Bmob are
 * listed and open a detail page. Ad clicks and payments raise points or VIP status. The Alipay
 * order built by OrderInfoUtil2_0 is checked against a freshly generated RSA key. The splash and
 * banner loaders are exercised too. Helpers store objects and assert that each save reports no
 * error. payAndWait polls the main looper because the payment answer reaches the screen from other
 * work. Membership and points are kept in GlobalInfo, which the tests read after each action.
 */
package com.bralera.voicetranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.alipay.sdk.app.PayTask;
import com.bralera.voicetranslate.activity.EarnPointsActivity;
import com.bralera.voicetranslate.activity.GotoShoppingActivity;
import com.bralera.voicetranslate.activity.KaiPingAdActivity;
import com.bralera.voicetranslate.activity.ShopProductDetailActivity;
import com.bralera.voicetranslate.adapter.PicassoImageLoader;
import com.bralera.voicetranslate.constants.GlobalInfo;
import com.bralera.voicetranslate.model.AliPayInfo;
import com.bralera.voicetranslate.model.Product;
import com.bralera.voicetranslate.tools.OrderInfoUtil2_0;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The shop, points and VIP, the splash ad and the banner image loader. */
public class ShopPointsTest extends AppTestBase {

    private static void store(BmobObject object) {
        object.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                assertNull(e);
            }
        });
    }

    private static void saveProduct(String name, String content) {
        Product product = new Product();
        product.setProduct_name(name);
        product.setProduct_content(content);
        // The image URL names a file that does not exist, so no real picture loads; the detail
        // test only checks that some drawable was set.
        product.setProduct_image_url("file:///nonexistent/" + name + ".png");
        store(product);
    }

    /**
     * tea is stored before cup and the shop lists them in that order; the next test expects cup at
     * position 1.
     */
    private static GotoShoppingActivity shopOfTeaAndCup() {
        saveProduct("tea", "green tea");
        saveProduct("cup", "a blue cup");
        return start(GotoShoppingActivity.class);
    }

    /**
     * Each call makes a new 2048-bit pair, so a test must sign and verify with the same pair.
     */
    private static KeyPair rsaKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    @Test
    public void storedProductsAreListedAndOpenTheirDetailPage() {
        GotoShoppingActivity shop = shopOfTeaAndCup();
        ListView list = shop.findViewById(R.id.shop_ListView);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);
        ShopProductDetailActivity detail = start(ShopProductDetailActivity.class, nextStarted(shop, ShopProductDetailActivity.class));
        assertEquals("cup", ((TextView) detail.findViewById(R.id.name_textView)).getText().toString());
        assertEquals("a blue cup", ((TextView) detail.findViewById(R.id.copy_content_textView)).getText().toString());
        assertTrue(((ImageView) detail.findViewById(R.id.product_ImageView)).getDrawable() != null);
    }

    @Test
    public void anAdHeaderShiftsTheTappedProduct() {
        GotoShoppingActivity shop = shopOfTeaAndCup();
        ListView list = shop.findViewById(R.id.shop_ListView);
        // A header takes position 0, so position 1 is now the first product, tea.
        list.addHeaderView(new TextView(shop), null, false);
        list.performItemClick(null, 1, 1);
        Product product = (Product) nextStarted(shop, ShopProductDetailActivity.class).getSerializableExtra("PREFERENCES_GLOBAL_SELECT_PRODUCT");
        assertEquals("tea", product.getProduct_name());
        // Position 3 would be a third product, and there is none, so nothing is started.
        list.performItemClick(null, 3, 3);
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void anEmptyShopIsTold() {
        // With no products stored the shop shows an error toast.
        start(GotoShoppingActivity.class);
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }

    private static String payAndWait(EarnPointsActivity points) throws InterruptedException {
        // Clearing toasts first keeps an earlier toast from being returned at once.
        ShadowToast.reset();
        points.findViewById(R.id.goto_pay_button).performClick();
        // Waits up to 200 rounds of 25 ms, about 5 seconds, idling the main looper each round so a
        // toast posted by the payment work can appear; returns null if none does.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void payingMakesAVipOnlyWhenAlipayAnswers9000() throws Exception {
        AliPayInfo info = new AliPayInfo();
        info.setRSA_PRIVATE(Base64.encodeToString(rsaKeys().getPrivate().getEncoded(), Base64.DEFAULT));
        store(info);
        EarnPointsActivity points = start(EarnPointsActivity.class);

        // With no answer set the pay fails and membership stays off.
        assertEquals("支付失败", payAndWait(points));
        assertFalse(GlobalInfo.getIsMember(app()));

        // The pay answer is set through a static call, so finally sets a non-9000 answer again to
        // keep it from reaching later tests.
        PayTask.answerForTest("9000");
        try {
            assertEquals("支付成功，重启APP后生效", payAndWait(points));
            assertTrue(GlobalInfo.getIsMember(app()));
        } finally {
            PayTask.answerForTest("6001");
        }
    }

    @Test
    public void theOrderIsSignedOverItsSortedFieldsAndVerifiesWithThePublicKey() throws Exception {
        KeyPair keys = rsaKeys();
        String privateKey = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.DEFAULT);
        // Both signature types are checked: RSA2 signs with SHA256withRSA, RSA with SHA1withRSA.
        for (boolean rsa2 : new boolean[]{true, false}) {
            Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap("app-1", rsa2);
            assertEquals("alipay.trade.app.pay", params.get("method"));
            assertEquals(rsa2 ? "RSA2" : "RSA", params.get("sign_type"));
            assertTrue(params.get("biz_content").contains("\"product_code\":\"QUICK_MSECURITY_PAY\""));

            String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
            assertTrue(orderParam.contains("app_id=app-1&"));
            // buildOrderParam URL-encodes values, so the timestamp's space becomes + and each
            // colon becomes %3A.
            assertTrue(orderParam.contains("timestamp=" + params.get("timestamp").replace(" ", "+").replace(":", "%3A")));

            // The signed text is rebuilt here from sorted keys, with key=value pairs joined by &
            // and values left unencoded; for a=1 and b=2 it reads a=1&b=2.
            List<String> keysSorted = new ArrayList<>(params.keySet());
            Collections.sort(keysSorted);
            StringBuilder content = new StringBuilder();
            for (String key : keysSorted) {
                content.append(content.length() == 0 ? "" : "&").append(key).append('=').append(params.get(key));
            }
            String sign = OrderInfoUtil2_0.getSign(params, privateKey, rsa2);
            assertTrue(sign.startsWith("sign="));
            Signature verifier = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            verifier.initVerify(keys.getPublic());
            verifier.update(content.toString().getBytes("UTF-8"));
            // The sign comes back as "sign=" plus the URL-encoded Base64 signature, so it is
            // URL-decoded, then Base64-decoded, before the public key checks it.
            assertTrue(verifier.verify(Base64.decode(URLDecoder.decode(sign.substring(5), "UTF-8"), Base64.DEFAULT)));
        }
    }

    @Test
    public void pointsGrowByTenAnAdClickAndOver3000MakeAVip() {
        EarnPointsActivity points = start(EarnPointsActivity.class);
        TextView shown = points.findViewById(R.id.points_textView);
        // Points start at 100 when none are stored, and each ad click adds 10, stored and shown at
        // once: 100, 110, 120.
        assertEquals("当前积分：100 分", shown.getText().toString());
        points.onADClicked();
        assertEquals(110, GlobalInfo.getCurrentPoints(app()));
        assertEquals("当前积分：110 分", shown.getText().toString());
        points.onADClicked();
        assertEquals(120, GlobalInfo.getCurrentPoints(app()));

        // The VIP check runs when the screen starts and needs more than 3000: 3000 leaves
        // membership off, while 3001 turns it on with a toast.
        GlobalInfo.setCurrentPoints(app(), 3000);
        start(EarnPointsActivity.class);
        assertFalse(GlobalInfo.getIsMember(app()));
        GlobalInfo.setCurrentPoints(app(), 3001);
        start(EarnPointsActivity.class);
        assertTrue(GlobalInfo.getIsMember(app()));
        assertEquals("已自动升级为VIP会员，重启APP后生效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSplashAdButtonOpensASplashThatClosesWithoutAnAd() {
        EarnPointsActivity points = start(EarnPointsActivity.class);
        points.findViewById(R.id.kaiping_ad_btn).performClick();
        KaiPingAdActivity splash = start(KaiPingAdActivity.class, nextStarted(points, KaiPingAdActivity.class));
        // With no ad to show, the splash screen finishes during its own setup.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void bannerImagesLoadWithTheirPlaceholderAndEmptyPathsAreSkipped() {
        ImageView empty = new ImageView(app());
        // An empty path sets no image.
        new PicassoImageLoader().displayImage(app(), "", empty);
        assertNull(empty.getDrawable());
        ImageView image = new ImageView(app());
        new PicassoImageLoader().displayImage(app(), "file:///nonexistent/banner.png", image);
        // A path that cannot load still leaves the placeholder resource on the view at once.
        assertEquals(R.drawable.voice_translate_5, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
