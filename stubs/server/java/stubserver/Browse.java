/*
 * Part of the stand-in server: categories and their locks, settings, the advert list and an
 * advert's details.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.array;
import static stubserver.StubServer.msg;
import static stubserver.StubServer.object;

final class Browse {
    private Browse() {
    }

    static void register(StubServer s) {
        s.register("getallcategory.php", (req, reply) -> {
            reply.add("category", array(s.table("categories"), "id", "name", "image"));
            return msg(reply, "Categories", 200);
        });
        s.register("user_lock.php", (req, reply) -> {
            StubServer.Row user = s.find("users", "regId", req.text("reg_id"));
            if (user == null) return msg(reply, "No such user", 202);
            JsonArray open = new JsonArray();
            for (String id : user.text("open_categories").split(",")) {
                if (id.trim().isEmpty()) continue;
                JsonObject category = new JsonObject();
                category.addProperty("cat_id", id.trim());
                open.add(category);
            }
            reply.add("category", open);
            return msg(reply, "Open categories", 200);
        });
        s.register("admin_cart_select.php", (req, reply) -> {
            JsonArray cart = new JsonArray();
            cart.add(object(settings(s), "cart_text", "status"));
            reply.add("cart", cart);
            return msg(reply, "Cart settings", 200);
        });
        s.register("pdf_name_select.php", (req, reply) -> {
            JsonArray pdf = new JsonArray();
            pdf.add(object(settings(s), "pdf_text"));
            reply.add("pdf", pdf);
            return msg(reply, "PDF label", 200);
        });
        s.register("getalladvertiseuser.php", (req, reply) -> {
            JsonArray list = new JsonArray();
            for (StubServer.Row advert : inCategory(s, req.text("catId"))) {
                list.add(listRow(s, advert, "index"));
            }
            if (list.size() == 0) return msg(reply, "No advertisements", 202);
            reply.add("advertise", list);
            return msg(reply, "Advertisements", 200);
        });
        s.register("getadvertiseuser.php", (req, reply) -> {
            StubServer.Row advert = s.find("adverts", "id", req.text("advId"));
            if (advert == null) return msg(reply, "No such advertisement", 202);
            JsonArray list = new JsonArray();
            list.add(details(s, advert));
            reply.add("advertise", list);
            return msg(reply, "Advertisement", 200);
        });
        s.register("advertiseLinkCount.php", (req, reply) -> {
            StubServer.Row advert = s.find("adverts", "id", req.text("advId"));
            if (advert == null) return msg(reply, "No such advertisement", 202);
            advert.put("views", String.valueOf(Integer.parseInt(advert.text("views").isEmpty() ? "0" : advert.text("views")) + 1));
            return msg(reply, "Counted", 200);
        });
    }

    /** An advert as the lists show it: its texts, the price right of its advertiser, its images. */
    static JsonObject listRow(StubServer s, StubServer.Row advert, String... more) {
        JsonObject row = object(advert, "reg_id", "id", "category_id", "adv_title", "link", "price", "advertise_pdf");
        for (String column : more) {
            row.addProperty(column, advert.text(column));
        }
        row.addProperty("user_right_price", owner(s, advert).text("user_right_price"));
        JsonArray images = new JsonArray();
        for (String image : images(s, advert)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("image", image);
            images.add(entry);
        }
        row.add("images", images.size() == 0 ? JsonNull.INSTANCE : images);
        return row;
    }

    static StubServer.Row settings(StubServer s) {
        return s.table("settings").get(0);
    }

    static StubServer.Row owner(StubServer s, StubServer.Row advert) {
        StubServer.Row user = s.find("users", "regId", advert.text("reg_id"));
        return user == null ? new StubServer.Row() : user;
    }

    /** The category's adverts in the order of their index. */
    static List<StubServer.Row> inCategory(StubServer s, String categoryId) {
        List<StubServer.Row> adverts = s.where("adverts", "category_id", categoryId);
        adverts.sort(Comparator.comparingInt(a -> Integer.parseInt(a.text("index"))));
        return adverts;
    }

    /** The advert's extra rows (images, PDFs, videos) in the order of their index. */
    static List<StubServer.Row> imageRows(StubServer s, StubServer.Row advert) {
        List<StubServer.Row> rows = s.where("advimages", "adv_id", advert.text("id"));
        rows.sort(Comparator.comparingInt(r -> Integer.parseInt(r.text("index"))));
        return rows;
    }

    /** The advert's pictures for the list: its main image, then its extra image rows. */
    static List<String> images(StubServer s, StubServer.Row advert) {
        List<String> images = new ArrayList<>();
        if (!advert.text("image").isEmpty()) images.add(advert.text("image"));
        for (StubServer.Row row : imageRows(s, advert)) {
            if (row.text("adv_type").equals("image")) images.add(row.text("image"));
        }
        return images;
    }

    private static JsonElement neighbour(StubServer.Row advert) {
        if (advert == null) return new JsonPrimitive("");
        JsonArray array = new JsonArray();
        JsonObject entry = new JsonObject();
        entry.addProperty("advertise_id", advert.text("id"));
        entry.addProperty("reg_id", advert.text("reg_id"));
        entry.addProperty("category_id", advert.text("category_id"));
        array.add(entry);
        return array;
    }

    private static JsonElement orNull(String text) {
        return text.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(text);
    }

    static JsonObject details(StubServer s, StubServer.Row advert) {
        JsonObject details = object(advert, "id", "reg_id", "category_id", "adv_title", "adv_description", "price", "link",
                "adv_scndimg", "advertise_pdf");
        details.addProperty("img_url_link", advert.text("img_url_link"));
        List<StubServer.Row> rows = imageRows(s, advert);
        if (rows.isEmpty()) {
            details.add("image", JsonNull.INSTANCE);
        } else {
            JsonArray image = new JsonArray();
            for (StubServer.Row row : rows) {
                JsonObject entry = new JsonObject();
                if (image.size() == 0) entry.add("image", orNull(advert.text("image")));
                entry.addProperty("images", row.text("image"));
                entry.addProperty("adv_type", row.text("adv_type"));
                entry.addProperty("adv_title", row.text("adv_title"));
                entry.addProperty("adv_description", row.text("adv_description"));
                entry.addProperty("adv_pdf", row.text("adv_pdf"));
                image.add(entry);
            }
            details.add("image", image);
        }
        JsonArray defImage = new JsonArray();
        JsonObject cover = new JsonObject();
        cover.add("image", orNull(advert.text("image")));
        defImage.add(cover);
        details.add("def_image", defImage);

        JsonArray admin = new JsonArray();
        admin.add(Accounts.detailsProfile(s.table("admin").get(0)));
        details.add("adminprofile", admin);
        StubServer.Row owner = owner(s, advert);
        JsonArray user = new JsonArray();
        user.add(Accounts.detailsProfile(owner));
        details.add("userprofile", user);
        JsonArray rights = new JsonArray();
        JsonObject right = new JsonObject();
        for (String key : new String[]{"user_right_price", "display_admin_contact", "display_user_contact", "display_inquiry"}) {
            right.addProperty(key, owner.text(key).isEmpty() ? 0 : Integer.parseInt(owner.text(key)));
        }
        rights.add(right);
        details.add("userrights", rights);

        List<StubServer.Row> category = inCategory(s, advert.text("category_id"));
        int at = category.indexOf(advert);
        details.add("next", neighbour(at + 1 < category.size() ? category.get(at + 1) : null));
        details.add("previous", neighbour(at > 0 ? category.get(at - 1) : null));
        JsonArray single = new JsonArray();
        if (!advert.text("image").isEmpty()) {
            JsonObject main = new JsonObject();
            main.addProperty("img_id", advert.text("id"));
            main.addProperty("img_adv_id", advert.text("id"));
            main.addProperty("image", advert.text("image"));
            single.add(main);
        }
        details.add("single_image", single);
        return details;
    }
}
