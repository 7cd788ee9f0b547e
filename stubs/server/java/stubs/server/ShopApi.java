package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubs.server.BackendStub.Fail;
import stubs.server.BackendStub.Req;
import stubs.server.Store.Notice;
import stubs.server.Store.User;

import static stubs.server.BackendStub.ERROR;
import static stubs.server.BackendStub.obj;

/** Handlers of the shopping API of com.by.discount (homePage/... and user/... paths); the catalogue is data.json "shop". */
final class ShopApi {

    private final Store st;

    ShopApi(BackendStub s, Store st) {
        this.st = st;
        s.open("user/comLinks", r -> st.shop.get("links"));
        s.open("user/lyAuthLogin", this::lyAuthLogin);
        s.open("user/silenceLogin", this::silenceLogin);
        s.open("homePage/homeStart", r -> banner("start"));
        s.open("homePage/index", this::index);
        s.open("homePage/optimization", r -> productPage(sortedByVolume(products()), r.i("page", 1)));
        s.open("homePage/search", this::search);
        s.open("homePage/getCate", r -> st.shop.get("categories"));
        s.open("homePage/material", this::material);
        s.open("homePage/popList", r -> obj("list", banners("pop")));
        s.open("homePage/floating", r -> banner("floating"));
        s.open("homePage/createPassword", this::createPassword);
        s.auth("user/notice", this::notice);
        s.open("user/chkConllection", r -> obj("status", r.user != null && r.user.favorites.containsKey(r.p("item_id")) ? 1 : 0));
        s.auth("user/addCollection", this::addCollection);
        s.auth("user/catCollection", r -> obj("list", reversed(new ArrayList<>(r.user.favorites.values()))));
        // the wallet page is the user's own: its link names the user by open id
        s.auth("user/UserCenter", r -> obj("lylcData", obj("link", st.shop.get("userCenterLink").getAsString() + "?open_id=" + r.user.openId)));
        s.open("user/loginOut", this::loginOut);
    }

    private Object userIndex(User u) {
        return obj("openId", u.openId, "tel", u.tel, "logo", u.headImg, "telHide", u.tel.substring(0, 3) + "****" + u.tel.substring(7));
    }

    /** Exchanges the lyToken from User/loginIn for a session of this backend. */
    private Object lyAuthLogin(Req r) {
        String tel = st.lyTokens.remove(r.p("ly_token"));
        if (tel == null) {
            throw new Fail(ERROR, "授权失败，请重新登录");
        }
        r.newSid = st.newSession(tel);
        return userIndex(st.users.get(tel));
    }

    private Object silenceLogin(Req r) {
        User u = st.users.get(r.p("tel"));
        if (u == null || !u.openId.equals(r.p("open_id"))) {
            throw new Fail(BackendStub.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        r.newSid = st.newSession(u.tel);
        return userIndex(u);
    }

    private Object loginOut(Req r) {
        st.sessions.remove(r.sid);
        r.endSession = true;
        return "";
    }

    // ---- banners and home page ---------------------------------------------------------------

    private List<JsonObject> banners(String place) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : st.list(st.shop, "banners")) {
            if (b.get("place").getAsString().equals(place)) {
                JsonObject copy = b.deepCopy();
                copy.remove("place");
                out.add(copy);
            }
        }
        return out;
    }

    private JsonObject banner(String place) {
        List<JsonObject> list = banners(place);
        if (list.isEmpty()) {
            throw new Fail(ERROR, "暂无广告");
        }
        return list.get(0);
    }

    private Object index(Req r) {
        int redDot = 0;
        if (r.user != null) {
            for (Notice n : r.user.notices) {
                redDot |= n.read ? 0 : 1;
            }
        }
        List<Object> fixedAds = new ArrayList<>();
        for (String row : new String[]{"fixed1", "fixed2"}) {
            List<JsonObject> ads = banners(row);
            if (!ads.isEmpty()) {
                fixedAds.add(ads);
            }
        }
        return obj("bannerList", banners("home"), "cateList", st.shop.get("categories"), "fixedAds", fixedAds, "redDot", redDot);
    }

    // ---- products --------------------------------------------------------------------------

    private List<JsonObject> products() {
        return st.list(st.shop, "products");
    }

    private static List<JsonObject> sortedByVolume(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        Collections.sort(out, (a, b) -> Integer.compare(b.get("volume").getAsInt(), a.get("volume").getAsInt()));
        return out;
    }

    private static <T> List<T> reversed(List<T> list) {
        Collections.reverse(list);
        return list;
    }

    /** ProductListBean: {list: one page of 10}; an empty list past the end. */
    private static Object productPage(List<JsonObject> all, int page) {
        return obj("list", BackendStub.page(all, page));
    }

    private Object search(Req r) {
        String kw = r.p("keywords").toLowerCase(Locale.ROOT);
        if (kw.isEmpty()) {
            throw new Fail(ERROR, "请输入搜索关键词");
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : products()) {
            String text = (p.get("title").getAsString() + " " + p.get("itemDescription").getAsString()).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : kw.split("\\s+")) {
                all &= text.contains(word);
            }
            if (all) {
                hits.add(p);
            }
        }
        return productPage(sortedByVolume(hits), r.i("page", 1));
    }

    private Object material(Req r) {
        String id = r.p("material_id");
        boolean known = false;
        for (JsonObject c : st.list(st.shop, "categories")) {
            known |= c.get("materialId").getAsString().equals(id);
        }
        if (!known) {
            throw new Fail(ERROR, "分类不存在");
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : products()) {
            if (p.get("materialId").getAsString().equals(id)) {
                hits.add(p);
            }
        }
        return productPage(sortedByVolume(hits), r.i("page", 1));
    }

    /** A Taobao-style password for a coupon link: the same link always gets the same keyword. */
    private Object createPassword(Req r) {
        String url = r.p("url");
        if (url.isEmpty()) {
            throw new Fail(ERROR, "商品链接为空");
        }
        String keyword = st.taoTokens.get(url);
        if (keyword == null) {
            String prefix = st.shop.get("passwordPrefix").getAsString();
            keyword = prefix + Long.toString(url.hashCode() & 0xffffffffL, 36).toUpperCase(Locale.ROOT) + prefix;
            st.taoTokens.put(url, keyword);
        }
        return obj("keyword", keyword, "text", r.p("text"), "log_img", r.p("log_img"));
    }

    // ---- user ------------------------------------------------------------------------------

    private Object notice(Req r) {
        List<Notice> all = new ArrayList<>(r.user.notices);
        Collections.sort(all, (a, b) -> b.date.compareTo(a.date));
        List<Object> list = new ArrayList<>();
        for (Notice n : BackendStub.page(all, r.i("page", 1))) {
            list.add(obj("image", n.image, "title", n.title, "cTime", n.date, "url", n.url, "desc", n.desc));
        }
        return obj("list", list);
    }

    /** Toggles a favourite; extend is the product as JSON (ProductBean). status 1 = now collected. */
    private Object addCollection(Req r) {
        JsonObject product;
        try {
            product = JsonParser.parseString(r.p("extend")).getAsJsonObject();
        } catch (JsonSyntaxException | IllegalStateException e) {
            throw new Fail(ERROR, "商品信息有误");
        }
        if (!product.has("itemId")) {
            throw new Fail(ERROR, "商品信息有误");
        }
        String id = product.get("itemId").getAsString();
        if (r.user.favorites.remove(id) != null) {
            return obj("status", 0);
        }
        r.user.favorites.put(id, product);
        return obj("status", 1);
    }
}
