/*
 * Part of the stand-in server: posting adverts (one, or one per photo), the user's micro keys,
 * and the user's own adverts with their second image and their rows of images, PDFs and videos.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.array;
import static stubserver.StubServer.msg;
import static stubserver.StubServer.object;

final class Posting {
    private static final Pattern YOUTUBE = Pattern.compile("(?:youtu\\.be/|[?&]v=|embed/)([A-Za-z0-9_-]{11})");

    private Posting() {
    }

    static void register(StubServer s) {
        s.register("advertise_pdf.php", (req, reply) -> {
            if (req.text("catId").isEmpty() || s.find("categories", "id", req.text("catId")) == null) {
                return msg(reply, "Category is required", 201);
            }
            StubServer.Row advert = newAdvert(s, req.text("regId"), req.text("catId"), req.text("image1"));
            advert.put("adv_title", req.text("advTitle"));
            advert.put("adv_description", req.text("advDescription"));
            advert.put("link", req.text("links"));
            advert.put("price", req.text("price").isEmpty() ? "0" : req.text("price"));
            if (req.files.containsKey("pdf")) advert.put("advertise_pdf", s.storeUpload(req.files.get("pdf"), advert.text("id")));
            return msg(reply, "Advertisement posted", 200);
        });
        s.register("bulkuploadadvtwo.php", (req, reply) -> {
            if (req.text("catId").isEmpty() || s.find("categories", "id", req.text("catId")) == null) {
                return msg(reply, "Category is required", 201);
            }
            if (req.text("image1").trim().isEmpty()) return msg(reply, "Image is required", 201);
            newAdvert(s, req.text("regId"), req.text("catId"), req.text("image1"));
            return msg(reply, "Image posted", 200);
        });

        s.register("getmicrokey.php", (req, reply) -> {
            List<StubServer.Row> keys = s.where("microkeys", "reg_id", req.text("regId"));
            if (keys.isEmpty()) return msg(reply, "No micro keys", 202);
            keys.sort((a, b) -> Integer.parseInt(a.text("sequence")) - Integer.parseInt(b.text("sequence")));
            reply.add("microkey", array(keys, "micro_id", "microkey", "sequence"));
            return msg(reply, "Micro keys", 200);
        });
        s.register("addmicrokey.php", (req, reply) -> {
            if (req.text("mkName").trim().isEmpty()) return msg(reply, "Micro key is required", 201);
            int sequence = StubServer.max(s.where("microkeys", "reg_id", req.text("regId")), "sequence");
            StubServer.Row key = s.insert("microkeys", "micro_id");
            key.put("reg_id", req.text("regId"));
            key.put("microkey", req.text("mkName"));
            key.put("sequence", String.valueOf(sequence + 1));
            return msg(reply, "Micro key added", 200);
        });
        s.register("updatemicrokey.php", (req, reply) -> {
            StubServer.Row key = s.find("microkeys", "micro_id", req.text("microId"));
            if (key == null) return msg(reply, "No such micro key", 202);
            key.put("microkey", req.text("mkName"));
            return msg(reply, "Micro key updated", 200);
        });
        s.register("deletemicrokey.php", (req, reply) -> {
            StubServer.Row key = s.find("microkeys", "micro_id", req.text("microId"));
            if (key == null) return msg(reply, "No such micro key", 202);
            s.table("microkeys").remove(key);
            return msg(reply, "Micro key deleted", 200);
        });
        s.register("updatesequence.php", (req, reply) -> {
            StubServer.Row first = s.find("microkeys", "micro_id", req.text("microId1"));
            if (first == null) return msg(reply, "No such micro key", 202);
            StubServer.Row second = s.find("microkeys", "micro_id", req.text("microId2"));
            first.put("sequence", req.text("sequence1"));
            if (second != null && second != first) second.put("sequence", req.text("sequence2"));
            return msg(reply, "Sequence updated", 200);
        });

        s.register("getadvertiseprofile.php", (req, reply) -> {
            JsonArray list = new JsonArray();
            for (StubServer.Row advert : s.where("adverts", "reg_id", req.text("regId"))) {
                JsonObject row = Browse.listRow(s, advert);
                StubServer.Row category = s.find("categories", "id", advert.text("category_id"));
                row.addProperty("category_name", category == null ? "" : category.text("name"));
                list.add(row);
            }
            if (list.size() == 0) return msg(reply, "No advertisements", 202);
            reply.add("advertise", list);
            return msg(reply, "Your advertisements", 200);
        });
        s.register("deleteadvertise.php", (req, reply) -> {
            StubServer.Row advert = s.find("adverts", "id", req.text("advId"));
            if (advert == null) return msg(reply, "No such advertisement", 202);
            s.table("adverts").remove(advert);
            s.table("advimages").removeAll(s.where("advimages", "adv_id", advert.text("id")));
            s.table("cart").removeAll(s.where("cart", "adv_id", advert.text("id")));
            return msg(reply, "Advertisement deleted", 200);
        });
        s.register("update_pdf.php", (req, reply) -> {
            StubServer.Row advert = s.find("adverts", "id", req.text("advId"));
            if (advert == null) return msg(reply, "No such advertisement", 202);
            if (s.find("categories", "id", req.text("catId")) != null) advert.put("category_id", req.text("catId"));
            advert.put("adv_title", req.text("advTitle"));
            advert.put("adv_description", req.text("advDescription"));
            advert.put("link", req.text("links"));
            advert.put("price", req.text("price").isEmpty() ? "0" : req.text("price"));
            String second = s.storeBase64(req.text("image1"), "adv" + advert.text("id"));
            if (!second.isEmpty()) advert.put("adv_scndimg", second);
            if (req.files.containsKey("pdf")) advert.put("advertise_pdf", s.storeUpload(req.files.get("pdf"), advert.text("id")));
            return msg(reply, "Advertisement updated", 200);
        });
        s.register("delete_adv_pdf.php", (req, reply) -> update(s, req.text("adv_id"), "advertise_pdf", "", reply, "PDF removed"));
        s.register("deleteadvertiseimage.php", (req, reply) -> update(s, req.text("advId"), "adv_scndimg", "", reply, "Image removed"));
        s.register("updateadvertiseimage.php", (req, reply) -> {
            StubServer.Row advert = s.find("adverts", "id", req.text("advId"));
            if (advert == null) return msg(reply, "No such advertisement", 202);
            String second = s.storeBase64(req.text("adv_scndimg"), "adv" + advert.text("id"));
            if (!second.isEmpty()) advert.put("adv_scndimg", second);
            advert.put("img_url_link", req.text("url").trim());
            return msg(reply, "Image saved", 200);
        });
        s.register("deleteimage.php", (req, reply) -> update(s, req.text("advId"), "image", "", reply, "Image removed"));
        s.register("updateadvimage.php", (req, reply) -> {
            String image = s.storeBase64(req.text("image1"), "adv" + req.text("imgId"));
            if (image.isEmpty()) return msg(reply, "Image is required", 201);
            return update(s, req.text("imgId"), "image", image, reply, "Image replaced");
        });

        s.register("advimagelistview.php", (req, reply) -> {
            StubServer.Row advert = s.find("adverts", "id", req.text("id"));
            List<StubServer.Row> rows = advert == null ? null : Browse.imageRows(s, advert);
            if (rows == null || rows.isEmpty()) return msg(reply, "No images", 202);
            JsonArray list = new JsonArray();
            for (StubServer.Row row : rows) {
                JsonObject entry = object(row, "category_id", "reg_id", "adv_title", "image", "adv_description", "adv_pdf", "adv_id",
                        "adv_type", "index");
                entry.addProperty("id", row.text("img_id"));
                list.add(entry);
            }
            reply.add("advertise", list);
            return msg(reply, "Images", 200);
        });
        s.register("addmultiadvimage.php", (req, reply) -> {
            String image = s.storeBase64(req.text("image1"), "row" + req.text("id"));
            if (image.isEmpty()) return msg(reply, "Image is required", 201);
            return addRow(s, req, image, "image", reply);
        });
        s.register("addembedvideo.php", (req, reply) -> {
            Matcher matcher = YOUTUBE.matcher(req.text("video"));
            String video = matcher.find() ? matcher.group(1) : req.text("video").trim();
            if (!video.matches("[A-Za-z0-9_-]{11}")) return msg(reply, "Not a YouTube video", 201);
            return addRow(s, req, video, "video", reply);
        });
        s.register("updateadvimagelistview.php", (req, reply) -> {
            StubServer.Row moved = s.find("advimages", "index", req.text("oldindex"));
            if (moved == null || s.find("advimages", "index", req.text("newindex")) == null) return msg(reply, "No such image", 202);
            // A move: the dragged row takes the new index and the rows between shift by one towards its old place.
            int from = Integer.parseInt(req.text("oldindex")), to = Integer.parseInt(req.text("newindex"));
            for (StubServer.Row row : s.table("advimages")) {
                int index = Integer.parseInt(row.text("index"));
                if (index != from && (index - from) * (index - to) <= 0) row.put("index", String.valueOf(index + Integer.compare(from, to)));
            }
            moved.put("index", req.text("newindex"));
            return msg(reply, "Order changed", 200);
        });
        s.register("deletepdf.php", (req, reply) -> {
            StubServer.Row row = s.find("advimages", "img_id", req.text("id"));
            if (row == null) return msg(reply, "No such image", 202);
            row.put("adv_pdf", "");
            return msg(reply, "PDF removed", 200);
        });
        s.register("deleteadvertiseimgdetails.php", (req, reply) -> {
            StubServer.Row row = s.find("advimages", "img_id", req.text("id"));
            if (row == null) return msg(reply, "No such image", 202);
            s.table("advimages").remove(row);
            return msg(reply, "Image deleted", 200);
        });
        s.register("uploadadvpdf.php", (req, reply) -> {
            StubServer.Row row = s.find("advimages", "img_id", req.text("id"));
            if (row == null) return msg(reply, "No such image", 202);
            row.put("adv_title", req.text("title"));
            row.put("adv_description", req.text("description"));
            StubServer.Upload file = req.files.get("pdf");
            if (file != null) {
                String name = s.storeUpload(file, "row" + row.text("img_id"));
                if (isPdf(file)) {
                    row.put("adv_pdf", name);
                } else {
                    row.put("image", name);
                    row.put("adv_type", "image");
                }
            }
            return msg(reply, "Details saved", 200);
        });
    }

    private static boolean isPdf(StubServer.Upload file) {
        return file.bytes.length >= 4 && file.bytes[0] == '%' && file.bytes[1] == 'P' && file.bytes[2] == 'D' && file.bytes[3] == 'F';
    }

    private static int update(StubServer s, String advId, String column, String value, JsonObject reply, String done) {
        StubServer.Row advert = s.find("adverts", "id", advId);
        if (advert == null) return msg(reply, "No such advertisement", 202);
        advert.put(column, value);
        return msg(reply, done, 200);
    }

    /** A new advert with the next index, its main image stored from Base64. */
    private static StubServer.Row newAdvert(StubServer s, String regId, String categoryId, String image) {
        int index = StubServer.max(s.table("adverts"), "index");
        StubServer.Row advert = s.insert("adverts", "id");
        advert.put("reg_id", regId);
        advert.put("category_id", categoryId);
        advert.put("index", String.valueOf(index + 1));
        for (String column : new String[]{"adv_title", "adv_description", "link", "advertise_pdf", "adv_scndimg", "img_url_link"}) {
            advert.put(column, "");
        }
        advert.put("price", "0");
        advert.put("image", s.storeBase64(image, "adv" + advert.text("id")));
        return advert;
    }

    private static int addRow(StubServer s, StubServer.Request req, String image, String type, JsonObject reply) {
        StubServer.Row advert = s.find("adverts", "id", req.text("id"));
        if (advert == null) return msg(reply, "No such advertisement", 202);
        int index = StubServer.max(s.table("advimages"), "index");
        StubServer.Row row = s.insert("advimages", "img_id");
        row.put("adv_id", advert.text("id"));
        row.put("category_id", advert.text("category_id"));
        row.put("reg_id", advert.text("reg_id"));
        row.put("image", image);
        row.put("adv_type", type);
        row.put("adv_title", "");
        row.put("adv_description", "");
        row.put("adv_pdf", "");
        row.put("index", String.valueOf(index + 1));
        return msg(reply, type.equals("video") ? "Video added" : "Image added", 200);
    }
}
