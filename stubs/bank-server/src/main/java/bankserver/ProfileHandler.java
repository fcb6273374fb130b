// Part of the stand-in for the bank's server: the signed-in client's profile (name, phone numbers, residential
// address, email addresses) from bank-data.json "profiles", read by CustInq and changed by CustUpdate. An update is a
// list of Del and Add entries for phones and emails (applied in order) and a new residential address; it is applied
// whole or refused with status 41420.
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static bankserver.BankServer.el;
import static bankserver.BankServer.field;
import static bankserver.BankServer.reply;

public class ProfileHandler {

    private static final String PATH = "/ip/service/rbc/";
    private static final int REFUSED = 41420;
    /** Address validity: 0 undeliverable, 1 valid, 2 locked, 3 blocked (locked and blocked ones can't be changed). */
    private static final int VALID = 1, LOCKED = 2, BLOCKED = 3;
    private static final List<String> PROVINCES = Arrays.asList("AB", "BC", "MB", "NB", "NL", "NT", "NS", "NU", "ON", "PE", "QC", "SK", "YT");

    static class Phone {
        String phone, phoneType, phoneDeviceType, phonePrimaryType, phoneValidityType, desc, country;
    }

    static class Address {
        String addr1, addr2, city, stateProv, postalCode, country, addrType;
        int addrValidity;
    }

    static class Email {
        String emailAddr, emailType, emailValidityType;
    }

    static class Profile {
        String cardNumber, lastName, lifeStatus;
        List<Phone> phones = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        List<Email> emails = new ArrayList<>();
    }

    static class Data {
        List<Profile> profiles = new ArrayList<>();
    }

    private final Map<String, Profile> profiles = new HashMap<>();

    public ProfileHandler(JsonObject data) {
        for (Profile p : new Gson().fromJson(data, Data.class).profiles) {
            profiles.put(p.cardNumber, p);
        }
    }

    public void register(BankServer server) {
        server.route(PATH + "CustInq", server.signedIn("RBCCustInqResponse", this::inquiry));
        server.route(PATH + "CustUpdate", server.signedIn("RBCCustUpdateResponse", this::update));
    }

    String inquiry(Bank.Client c, String root, String body) {
        Profile p = profiles.get(c.cardNumber);
        if (p == null) {
            return reply(root, REFUSED, "Client not found", "");
        }
        StringBuilder d = new StringBuilder("<customerDetails><PersonName>").append(el("lastName", p.lastName))
                .append(el("firstName", c.firstName)).append("</PersonName>").append(el("lifeStatus", p.lifeStatus));
        for (Phone f : p.phones) {
            d.append("<PhoneNumberList>").append(el("phoneType", f.phoneType)).append(el("phone", f.phone))
                    .append(el("phoneDeviceType", f.phoneDeviceType)).append(el("phonePrimaryType", f.phonePrimaryType))
                    .append(el("phoneValidityType", f.phoneValidityType)).append(el("desc", f.desc)).append(el("country", f.country))
                    .append("</PhoneNumberList>");
        }
        for (Address a : p.addresses) {
            d.append("<PostalAddressList>").append(el("addr1", a.addr1)).append(el("addr2", a.addr2)).append(el("city", a.city))
                    .append(el("stateProv", a.stateProv)).append(el("postalCode", a.postalCode)).append(el("country", a.country))
                    .append(el("addrType", a.addrType)).append(el("addrValidity", String.valueOf(a.addrValidity))).append("</PostalAddressList>");
        }
        for (Email e : p.emails) {
            d.append("<EmailList>").append(el("emailAddr", e.emailAddr)).append(el("emailType", e.emailType))
                    .append(el("emailValidityType", e.emailValidityType)).append("</EmailList>");
        }
        return reply(root, 0, "OK", d.append("</customerDetails>").toString());
    }

    String update(Bank.Client c, String root, String body) {
        Profile p = profiles.get(c.cardNumber);
        if (p == null) {
            return reply(root, REFUSED, "Client not found", "");
        }
        List<Phone> phones = new ArrayList<>(p.phones);
        List<Address> addresses = new ArrayList<>(p.addresses);
        List<Email> emails = new ArrayList<>(p.emails);
        Matcher m = Pattern.compile("<(EmailList|PhoneNumberList|PostalAddressList)[^>]*>(.*?)</\\1>", Pattern.DOTALL).matcher(body);
        while (m.find()) {
            String entry = m.group(2), add = "Add";
            if (m.group(1).equals("EmailList")) {
                Email e = new Email();
                e.emailAddr = text(entry, "emailAddr");
                e.emailType = text(entry, "emailType");
                e.emailValidityType = text(entry, "emailValidityType");
                if (e.emailAddr == null || !e.emailAddr.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return reply(root, REFUSED, "Invalid email address", "");
                }
                if (add.equals(text(entry, "method"))) {
                    e.emailValidityType = "Valid";
                    emails.add(e);
                } else if (!emails.removeIf(old -> old.emailAddr.equalsIgnoreCase(e.emailAddr) && old.emailType.equalsIgnoreCase(e.emailType))) {
                    return reply(root, REFUSED, "No such email address", "");
                }
            } else if (m.group(1).equals("PhoneNumberList")) {
                Phone f = new Phone();
                f.phone = text(entry, "phone");
                f.phoneType = text(entry, "phoneType");
                f.phoneDeviceType = text(entry, "phoneDeviceType");
                f.phonePrimaryType = text(entry, "phonePrimaryType");
                f.desc = text(entry, "desc");
                f.country = text(entry, "country");
                int digits = f.phone == null ? 0 : f.phone.split("\\+")[0].replaceAll("\\D", "").length();
                if (digits < 7 || digits > 20 || f.phoneType == null || f.phonePrimaryType == null) {
                    return reply(root, REFUSED, "Invalid phone number", "");
                }
                if (add.equals(text(entry, "method"))) {
                    f.phoneValidityType = "Valid";
                    phones.add(f);
                } else if (!phones.removeIf(old -> old.phone.equals(f.phone) && old.phoneType.equalsIgnoreCase(f.phoneType))) {
                    return reply(root, REFUSED, "No such phone number", "");
                }
            } else {
                Address a = new Address();
                a.addr1 = text(entry, "addr1");
                a.addr2 = text(entry, "addr2");
                a.city = text(entry, "city");
                a.stateProv = text(entry, "stateProv");
                a.postalCode = text(entry, "postalCode");
                a.country = text(entry, "country");
                a.addrType = text(entry, "addrType");
                a.addrValidity = VALID;
                int i = 0;
                for (int j = addresses.size() - 1; j >= 0; j--) {
                    i = Objects.equals(addresses.get(j).addrType, a.addrType) ? j : i;
                }
                Address old = addresses.isEmpty() ? null : addresses.get(i);
                if (old != null && (!"CA".equals(old.country) || old.addrValidity == LOCKED || old.addrValidity == BLOCKED)) {
                    return reply(root, REFUSED, "This address can't be changed", "");
                }
                if (a.addr2 == null || a.addr2.trim().isEmpty() || a.city == null || a.city.trim().isEmpty() || !"CA".equals(a.country)
                        || !PROVINCES.contains(a.stateProv) || a.postalCode == null || !a.postalCode.matches("[A-Za-z]\\d[A-Za-z]\\d[A-Za-z]\\d")) {
                    return reply(root, REFUSED, "Invalid address", "");
                }
                a.postalCode = a.postalCode.toUpperCase();
                if (old == null) {
                    addresses.add(a);
                } else {
                    addresses.set(i, a);
                }
            }
        }
        if (emails.size() > 2 || phones.size() > 9 || emails.stream().filter(e -> "Primary".equalsIgnoreCase(e.emailType)).count() > 1
                || phones.stream().filter(f -> "Primary".equalsIgnoreCase(f.phonePrimaryType)).count() > 1) {
            return reply(root, REFUSED, "Too many or more than one primary", "");
        }
        p.phones = phones;
        p.addresses = addresses;
        p.emails = emails;
        return reply(root, 0, "OK", "");
    }

    /** The text of an element of a serialized entry, XML escapes undone; null if absent. */
    private static String text(String xml, String tag) {
        String v = field(xml, tag);
        return v == null ? null : v.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }
}
