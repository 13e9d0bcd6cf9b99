/*
 * Part of the stand-in server: the user's cart, and the cart and enquiry mails, which it keeps
 * instead of sending.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

import static stubserver.StubServer.msg;

final class Carts {
    private Carts() {
    }

    static void register(StubServer s) {
        s.register("cart_count.php", (req, reply) -> {
            boolean inCart = false;
            for (StubServer.Row row : s.where("cart", "advreg_id", req.text("advreg_id"))) {
                inCart |= row.text("adv_id").equals(req.text("adv_id")) && row.text("adv_index").equals(req.text("adv_index"));
            }
            JsonArray user = new JsonArray();
            JsonObject result = new JsonObject();
            result.addProperty("result", inCart ? 1 : 0);
            user.add(result);
            reply.add("user", user);
            return msg(reply, "Cart count", 200);
        });
        s.register("insert_cart_adv_detail.php", (req, reply) -> {
            StubServer.Row advert = s.find("adverts", "id", req.text("adv_id"));
            if (advert == null) return msg(reply, "No such advertisement", 202);
            if (!req.text("adv_qty").matches("[0-9]+") || Integer.parseInt(req.text("adv_qty")) == 0) {
                return msg(reply, "Quantity must be a whole number above 0", 201);
            }
            StubServer.Row row = s.insert("cart", "cart_id");
            for (String key : new String[]{"adv_id", "adv_index", "advreg_id", "advcategory_id", "adv_qty", "adv_note", "unit", "status"}) {
                row.put(key, req.text(key));
            }
            return msg(reply, "Added to the cart", 200);
        });
        s.register("view_cart_adv_detail.php", (req, reply) -> {
            List<StubServer.Row> rows = s.where("cart", "advreg_id", req.text("advreg_id"));
            if (rows.isEmpty()) return msg(reply, "Your cart is empty", 201);
            JsonArray user = new JsonArray();
            for (StubServer.Row row : rows) {
                StubServer.Row advert = s.find("adverts", "id", row.text("adv_id"));
                StubServer.Row category = s.find("categories", "id", row.text("advcategory_id"));
                JsonObject item = StubServer.object(row, "adv_index", "adv_id", "advcategory_id", "adv_qty", "adv_note", "cart_id",
                        "advreg_id", "unit", "status");
                item.addProperty("Image id", row.text("adv_id"));
                item.addProperty("adv_title", advert == null ? "" : advert.text("adv_title"));
                item.addProperty("image", advert == null ? "" : advert.text("image"));
                item.addProperty("category name", category == null ? "" : category.text("name"));
                item.addProperty("total_price", total(advert, row).toPlainString());
                user.add(item);
            }
            reply.add("user", user);
            return msg(reply, "Cart", 200);
        });
        s.register("update_qty_totalprice.php", (req, reply) -> {
            StubServer.Row row = cartRow(s, req);
            if (row == null) return msg(reply, "No such cart row", 202);
            if (!req.text("adv_qty").matches("[0-9]+") || Integer.parseInt(req.text("adv_qty")) == 0) {
                return msg(reply, "Quantity must be a whole number above 0", 201);
            }
            row.put("adv_qty", req.text("adv_qty"));
            return msg(reply, "Quantity updated", 200);
        });
        s.register("delete_cart_adv_detail.php", (req, reply) -> {
            StubServer.Row row = cartRow(s, req);
            if (row == null) return msg(reply, "No such cart row", 202);
            s.table("cart").remove(row);
            return msg(reply, "Removed from the cart", 200);
        });
        s.register("delete_mail_records.php", (req, reply) -> {
            s.table("cart").removeAll(s.where("cart", "advreg_id", req.text("advreg_id")));
            return msg(reply, "Cart emptied", 200);
        });
        s.register("regusername_compname.php", (req, reply) -> {
            StubServer.Row user = s.find("users", "regId", req.text("reg_id"));
            if (user == null || s.where("cart", "advreg_id", req.text("reg_id")).isEmpty()) {
                return msg(reply, "Your cart is empty", 201);
            }
            JsonArray users = new JsonArray();
            JsonObject entry = new JsonObject();
            entry.addProperty("User name", user.text("name"));
            entry.addProperty("Company name", user.text("company_name"));
            users.add(entry);
            reply.add("user", users);
            return msg(reply, "User", 200);
        });
        s.register("cartEmail.php", (req, reply) -> {
            StubServer.Row user = s.find("users", "regId", req.text("advreg_id"));
            List<StubServer.Row> rows = s.where("cart", "advreg_id", req.text("advreg_id"));
            if (user == null || rows.isEmpty()) return msg(reply, "Your cart is empty", 201);
            StringBuilder body = new StringBuilder("Cart of " + user.text("name") + " (" + user.text("username") + ")\n");
            BigDecimal sum = BigDecimal.ZERO;
            for (StubServer.Row row : rows) {
                StubServer.Row advert = s.find("adverts", "id", row.text("adv_id"));
                BigDecimal total = total(advert, row);
                sum = sum.add(total);
                body.append(advert == null ? row.text("adv_id") : advert.text("adv_title")).append(": ").append(row.text("adv_qty"))
                        .append(' ').append(row.text("unit")).append(", ").append(row.text("status")).append(", ")
                        .append(row.text("adv_note")).append(" = ").append(total.toPlainString()).append('\n');
            }
            body.append("Total: ").append(sum.toPlainString());
            s.mail(s.table("admin").get(0).text("email"), "Cart of " + user.text("name"), body.toString());
            return msg(reply, "Your cart has been sent.", 200);
        });
        s.register("getemail.php", (req, reply) -> {
            StubServer.Row advert = s.find("adverts", "id", req.text("id"));
            if (advert == null) return msg(reply, "No such advertisement", 202);
            if (req.text("mobile").isEmpty()) return msg(reply, "Mobile number is required", 201);
            StringBuilder body = new StringBuilder("Enquiry for " + advert.text("adv_title") + "\n");
            for (String key : new String[]{"category_id", "quantity", "units", "details", "usageORapplication", "order_value", "frequency", "name",
                    "company_Name", "email", "other_email", "mobile", "other_mobile", "website", "other_website", "telephone_no",
                    "other_telephone_no", "address", "city_name"}) {
                body.append(key).append(": ").append(req.text(key)).append('\n');
            }
            StubServer.Row owner = Browse.owner(s, advert);
            s.mail(owner.text("email").isEmpty() ? owner.text("username") : owner.text("email"), "Enquiry for " + advert.text("adv_title"),
                    body.toString());
            return msg(reply, "Your enquiry has been sent.", 200);
        });
    }

    private static StubServer.Row cartRow(StubServer s, StubServer.Request req) {
        StubServer.Row row = s.find("cart", "cart_id", req.text("cart_id"));
        // The cart screen's typed quantity comes without advreg_id: the cart id alone finds the row.
        return row == null || !req.text("advreg_id").isEmpty() && !row.text("advreg_id").equals(req.text("advreg_id")) ? null : row;
    }

    /** Quantity times the advert's price, in whole rupees. */
    /** The price (digits and a decimal point, e.g. "1,999.50") times the quantity, with no trailing zeros. */
    private static BigDecimal total(StubServer.Row advert, StubServer.Row row) {
        String price = advert == null ? "0" : advert.text("price").replaceAll("[^0-9.]", "");
        BigDecimal each = price.isEmpty() ? BigDecimal.ZERO : new BigDecimal(price);
        return each.multiply(new BigDecimal(row.text("adv_qty"))).stripTrailingZeros();
    }
}
