/*
 * Part of the stand-in server: the two multipart forms of the app's MultipartWebService, at any
 * service name. A profile image (user_id, user_type, profile_image) is stored for the user; a
 * driver's record (transporter_id, driver_id, names, address, licence file, ...) is added, or
 * updated when driver_id names a stored one.
 */
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.StubServer.msg;

final class Forms {
    private static final String[] DRIVER = {"transporter_id", "driver_first_name", "driver_last_name", "address", "pincode",
            "city_id", "state_id", "age", "year_of_experience", "verification", "mobile_no", "password"};

    private Forms() {
    }

    static StubServer.Service on(StubServer s) {
        return (req, reply) -> {
            if (req.fields.containsKey("transporter_id") || req.files.containsKey("driving_license")) {
                return driver(s, req, reply);
            }
            if (req.files.containsKey("profile_image")) {
                StubServer.Row user = s.find("users", "regId", req.text("user_id"));
                if (user == null) return msg(reply, "No such user", 202);
                String name = s.storeUpload(req.files.get("profile_image"), "profile" + user.text("regId"));
                user.put("profile_image", name);
                user.put("user_type", req.text("user_type"));
                reply.addProperty("profile_image", name);
                return msg(reply, "Profile image saved", 200);
            }
            return msg(reply, "Unknown form", 201);
        };
    }

    private static int driver(StubServer s, StubServer.Request req, JsonObject reply) {
        if (req.text("driver_first_name").trim().isEmpty() || req.text("mobile_no").trim().isEmpty()) {
            return msg(reply, "Name and mobile number are required", 201);
        }
        StubServer.Row driver = s.find("drivers", "driver_id", req.text("driver_id"));
        if (driver == null) {
            driver = s.insert("drivers", "driver_id");
        }
        for (String column : DRIVER) {
            driver.put(column, req.text(column));
        }
        StubServer.Upload licence = req.files.get("driving_license");
        driver.put("driving_license", licence == null ? req.text("old_driving_license")
                : s.storeUpload(licence, "driver" + driver.text("driver_id")));
        reply.addProperty("driver_id", driver.text("driver_id"));
        reply.addProperty("driving_license", driver.text("driving_license"));
        return msg(reply, "Driver saved", 200);
    }
}
