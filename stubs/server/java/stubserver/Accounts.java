/*
 * Part of the stand-in server: accounts and profiles (login, forgotten password, OTP,
 * registration, status, profile, cities).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Random;

import static stubserver.StubServer.array;
import static stubserver.StubServer.msg;
import static stubserver.StubServer.object;

final class Accounts {
    static final String[] PROFILE = {"name", "address", "cityid", "cityname", "company_name", "contact_no", "other_contact_no",
            "telephone", "other_telephone", "email", "other_email", "website", "other_website"};
    private static final Random RANDOM = new SecureRandom();

    private Accounts() {
    }

    static void register(StubServer s) {
        s.register("login.php", (req, reply) -> {
            StubServer.Row user = user(s, req.text("email"));
            if (user == null || !user.text("password").equals(req.text("password"))) {
                return msg(reply, "Invalid username or password", 202);
            }
            reply.addProperty("regid", user.text("regId"));
            reply.addProperty("name", user.text("name"));
            return msg(reply, "Login successful", 200);
        });
        s.register("forgotpassword.php", (req, reply) -> {
            StubServer.Row user = user(s, req.text("userName"));
            if (user == null) return msg(reply, "No such user", 202);
            s.mail(user.text("email").isEmpty() ? user.text("username") : user.text("email"), "Your Smile Please password",
                    "Dear " + user.text("name") + ", your user name is " + user.text("username") + " and your password is " + user.text("password"));
            return msg(reply, "Password sent", 200);
        });
        s.register("otprequest.php", (req, reply) -> {
            if (req.text("username").isEmpty()) return msg(reply, "Mobile number is required", 201);
            int otp = 1000 + RANDOM.nextInt(9000);
            StubServer.Row row = s.find("otps", "username", req.text("username"));
            if (row == null) {
                row = new StubServer.Row();
                row.put("username", req.text("username"));
                s.table("otps").add(row);
            }
            row.put("otp", String.valueOf(otp));
            reply.addProperty("otpNumber", otp);
            return msg(reply, "OTP sent", 200);
        });
        s.register("otpverification.php", (req, reply) -> {
            StubServer.Row row = s.find("otps", "username", req.text("username"));
            if (row == null || !row.text("otp").equals(req.text("otp"))) return msg(reply, "Invalid OTP", 202);
            return msg(reply, "OTP verified", 200);
        });
        s.register("adduser.php", (req, reply) -> {
            if (req.text("username").isEmpty() || req.text("name").isEmpty()) {
                return msg(reply, "Name and mobile number are required", 201);
            }
            StubServer.Row user = s.find("users", "username", req.text("username"));
            if (user != null) {
                reply.addProperty("regId", user.text("regId"));
                return msg(reply, "Already registered", 203);
            }
            user = s.insert("users", "regId");
            user.put("name", req.text("name"));
            user.put("username", req.text("username"));
            user.put("password", req.get("password") == null ? req.text("username") : req.text("password"));
            user.put("deviceId", req.text("deviceId"));
            user.put("contact_no", req.text("username"));
            user.put("user_status", "0");
            // A new user may browse every category.
            StringBuilder open = new StringBuilder();
            for (StubServer.Row category : s.table("categories")) {
                open.append(open.length() == 0 ? "" : ",").append(category.text("id"));
            }
            user.put("open_categories", open.toString());
            reply.addProperty("regId", user.text("regId"));
            return msg(reply, "Registered", 200);
        });
        s.register("getuserstatus.php", (req, reply) -> {
            StubServer.Row user = s.find("users", "regId", req.text("regId"));
            if (user == null) return msg(reply, "No such user", 202);
            JsonArray status = new JsonArray();
            JsonObject entry = new JsonObject();
            entry.addProperty("user_status", Integer.parseInt(user.text("user_status").isEmpty() ? "0" : user.text("user_status")));
            status.add(entry);
            reply.add("userstatus", status);
            return msg(reply, "User status", 200);
        });
        s.register("getcity.php", (req, reply) -> {
            reply.add("city", array(s.table("cities"), "city_id", "city_name"));
            return msg(reply, "Cities", 200);
        });
        s.register("getuserprofile.php", (req, reply) -> {
            StubServer.Row user = s.find("users", "regId", req.text("regId"));
            if (user == null) return msg(reply, "No such user", 202);
            StubServer.Row city = s.find("cities", "city_id", user.text("cityid"));
            user.put("cityname", city == null ? "" : city.text("city_name"));
            JsonArray profile = new JsonArray();
            profile.add(object(user, PROFILE));
            reply.add("userprofile", profile);
            return msg(reply, "Profile", 200);
        });
        s.register("updateuser.php", (req, reply) -> {
            StubServer.Row user = s.find("users", "regId", req.text("regId"));
            if (user == null) return msg(reply, "No such user", 202);
            if (req.text("name").trim().isEmpty()) return msg(reply, "Name is required", 201);
            String[][] columns = {{"name", "name"}, {"address", "address"}, {"cityId", "cityid"}, {"companyName", "company_name"},
                    {"contactNo", "contact_no"}, {"otherContactNo", "other_contact_no"}, {"telephone", "telephone"},
                    {"otherTelephone", "other_telephone"}, {"email", "email"}, {"otherEmail", "other_email"},
                    {"website", "website"}, {"otherWebsite", "other_website"}};
            for (String[] column : columns) {
                if (req.get(column[0]) != null) user.put(column[1], req.get(column[0]));
            }
            return msg(reply, "Profile updated", 200);
        });
        s.register("getactiveuser.php", (req, reply) -> {
            reply.add("user", array(s.where("users", "user_status", "0"), "name", "company_name"));
            return msg(reply, "Active users", 200);
        });
    }

    /** The user whose user name, or non-empty stored e-mail address, is the given text, or null. */
    private static StubServer.Row user(StubServer s, String name) {
        StubServer.Row user = s.find("users", "username", name);
        return user != null || name.isEmpty() ? user : s.find("users", "email", name);
    }

    /** The user's (or the admin's) profile as the advert details read it, with city_id. */
    static JsonObject detailsProfile(StubServer.Row user) {
        JsonObject profile = object(user, "name", "address", "company_name", "contact_no", "other_contact_no", "telephone",
                "other_telephone", "email", "other_email", "website", "other_website");
        profile.addProperty("city_id", user.text("cityid"));
        return profile;
    }
}
