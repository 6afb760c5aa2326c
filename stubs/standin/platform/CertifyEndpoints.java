// The platform's stand-in server (not the real platform): driver and vehicle certification (the two
// steps and their state), real-name authentication, the driver's cars and the vehicle catalogue.
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Every endpoint needs uid and token (16 otherwise). Parameter names as ApiManager sends them.
 * <p>
 * Step one (express/expresscertifyone, tailoredTaxi/tailoredTaxiCertifyOne): real_name,
 * driving_license_number, receive_date, is_update, certify_id, driving_license_photo,
 * driving_license_deputy, identity_card_front, identity_card_back, city_name, age, gender. A new
 * submission needs the four photos (26) and is refused while one is under review or passed (19);
 * is_update 1 needs the certify_id of the driver's record (18) and keeps the photos not sent
 * again. Answers AuthBean {certify_id}; the step's state becomes 0 (under review).
 * <p>
 * Every photo comes as the picture's content, Base64-encoded; the record and the status keep the
 * address the stand-in serves it at (PictureEndpoints). One that is no picture gives 32.
 * <p>
 * Step two (express/expresscertifytwo, tailoredTaxi/tailoredTaxiCertifyTwo): certify_id of step
 * one (18 otherwise), licence_plate, owner_name, vehicle_brand, vehicle_registration_date,
 * engine_number, vehicle_identification_number, emissions and the five photos
 * driving_permit_photo, commercial_policy_photo, driver_qualification_certificate,
 * vehicle_operating_license, driving_permit_deputy_page (27 when missing on a first submission).
 * <p>
 * Status (express/expresscertifystatus, tailoredTaxi/tailoredTaxiCertifyStatus):
 * CertificationstatusBean {certify_one, certify_two}, each the record as submitted with its state
 * (3 when nothing was submitted). review() is the platform's reviewer: it sets the states, and
 * once both steps pass the driver is a certified owner and the vehicle becomes one of his cars.
 * <p>
 * user/autonym: real_name, identity_card (28 when the number is not a valid ID card number, 29
 * when another driver has it) gives RelanameAuthBean {autonym 1, real_name, identity_card}.
 * car/myCarList: by_no, pages of 10, ExpressMycarBean {more, cars [{id, car_version,
 * license_plate}]}. car/addCar: for a certified owner of the service (20 otherwise), the step two
 * fields and photos, and for service_type 12 also taxi_company, card_ser_num, card_fdz,
 * taxi_company_pic; a plate already bound gives 25.
 * car/vehiclebrandtwo: CartypeBean {vehicles [{id, name, img, initial}]}; car/vehiclemodeltwo:
 * brand_id (91 when unknown) gives the brand's models [{id, name, color [...], emissions}].
 */
public final class CertifyEndpoints {
    /** 司机信息不存在: no step one record with this certify id. */
    public static final int CERTIFY_NOT_FOUND = 18;
    /** 司机资料审核中: a step one is already under review (or passed). */
    public static final int UNDER_REVIEW = 19;
    /** 司机资料审核未通过: not a certified owner. */
    public static final int NOT_CERTIFIED = 20;
    /** 该车辆已被其他司机绑定. */
    public static final int PLATE_TAKEN = 25;
    /** 驾驶证信息不完整: step one photos missing. */
    public static final int LICENSE_INCOMPLETE = 26;
    /** 行驶证信息不完整: vehicle photos missing. */
    public static final int PERMIT_INCOMPLETE = 27;
    public static final int ID_CARD_INVALID = 28;
    public static final int ID_CARD_TAKEN = 29;
    /** 车型不存在. */
    public static final int BRAND_NOT_FOUND = 91;

    /** Not applied yet (the homes open step one or two on it). */
    public static final int NOT_APPLIED = 3;

    private static final String[] ONE_PHOTOS = {"driving_license_photo", "driving_license_deputy",
            "identity_card_front", "identity_card_back"};
    private static final String[] TWO_PHOTOS = {"driving_permit_photo", "commercial_policy_photo",
            "driver_qualification_certificate", "vehicle_operating_license", "driving_permit_deputy_page"};
    /** car/addCar's: step two's and a taxi's two. */
    private static final String[] CAR_PHOTOS = {"driving_permit_photo", "commercial_policy_photo",
            "driver_qualification_certificate", "vehicle_operating_license", "driving_permit_deputy_page",
            "card_fdz", "taxi_company_pic"};
    private static final String[] TWO_FIELDS = {"licence_plate", "owner_name", "vehicle_brand",
            "engine_number", "vehicle_identification_number", "emissions"};

    /** One certification (express or tailored taxi) of a driver, as submitted. */
    public static final class Certification {
        public int certifyId;
        /** CertifyOneBean, null until step one is sent. */
        public JsonObject one;
        /** CertifyTwoBean, null until step two is sent. */
        public JsonObject two;
    }

    /** A brand of the catalogue and its models (name, colours, emissions). */
    public static final class Brand {
        public final int id;
        public final String name;
        public final String initial;
        public final JsonArray models = new JsonArray();

        Brand(int id, String name, String initial) {
            this.id = id;
            this.name = name;
            this.initial = initial;
        }

        Brand model(int id, String name, String emissions, String... colours) {
            JsonArray c = new JsonArray();
            for (String colour : colours) {
                c.add(colour);
            }
            models.add(Resp.obj("id", id, "name", name, "color", c, "emissions", emissions));
            return this;
        }
    }

    /** The catalogue car/vehiclebrandtwo and car/vehiclemodeltwo answer from; runs may add to it. */
    public static final Map<Integer, Brand> BRANDS = new LinkedHashMap<Integer, Brand>();
    private static final Map<Driver, Map<Integer, Certification>> CERTIFICATIONS =
            new WeakHashMap<Driver, Map<Integer, Certification>>();
    private static int nextCertifyId = 301;
    private static int nextCarId = 801;

    static {
        brand(new Brand(1, "奥迪", "A").model(101, "A4L", "1.4T,2.0T", "白色", "黑色", "银色")
                .model(102, "A6L", "2.0T,3.0T", "黑色", "白色"));
        brand(new Brand(2, "宝马", "B").model(201, "3系", "1.5T,2.0T", "白色", "蓝色"));
        brand(new Brand(3, "比亚迪", "B").model(301, "秦", "1.5L", "白色", "红色")
                .model(302, "汉", "2.0T", "黑色", "灰色"));
        brand(new Brand(4, "本田", "B").model(401, "雅阁", "1.5T,2.0L", "白色", "黑色", "灰色"));
        brand(new Brand(5, "别克", "B").model(501, "君威", "1.5T,2.0T", "白色", "棕色"));
        brand(new Brand(6, "长安", "C").model(601, "逸动", "1.6L", "白色", "蓝色"));
        brand(new Brand(7, "大众", "D").model(701, "帕萨特", "1.4T,2.0T", "黑色", "白色", "银色")
                .model(702, "朗逸", "1.5L", "白色", "灰色"));
        brand(new Brand(8, "丰田", "F").model(801, "凯美瑞", "2.0L,2.5L", "白色", "黑色"));
        brand(new Brand(9, "福特", "F").model(901, "蒙迪欧", "1.5T,2.0T", "白色", "蓝色"));
        brand(new Brand(10, "吉利", "J").model(1001, "帝豪", "1.5L", "白色", "红色"));
        brand(new Brand(11, "日产", "R").model(1101, "轩逸", "1.6L", "白色", "黑色"));
        brand(new Brand(12, "现代", "X").model(1201, "索纳塔", "1.5T,2.0L", "白色", "银色"));
    }

    private static void brand(Brand b) {
        BRANDS.put(b.id, b);
    }

    private CertifyEndpoints() {
    }

    /** The driver's certification of the service (2 express, 3 tailored taxi), or null. */
    public static synchronized Certification certification(Driver d, int serviceType) {
        Map<Integer, Certification> all = CERTIFICATIONS.get(d);
        return all == null ? null : all.get(serviceType);
    }

    private static synchronized Certification certificationFor(Driver d, int serviceType) {
        Map<Integer, Certification> all = CERTIFICATIONS.get(d);
        if (all == null) {
            all = new LinkedHashMap<Integer, Certification>();
            CERTIFICATIONS.put(d, all);
        }
        Certification c = all.get(serviceType);
        if (c == null) {
            c = new Certification();
            all.put(serviceType, c);
        }
        return c;
    }

    /**
     * The platform's review of a certification: each step's state (1 passed, 2 rejected). Once
     * both have passed the driver is a certified owner and the vehicle is one of his cars.
     */
    public static void review(PlatformState s, Driver d, int serviceType, int stateOne, int stateTwo) {
        synchronized (s) {
            Certification c = certification(d, serviceType);
            if (c == null || c.one == null || c.two == null) {
                throw new IllegalStateException("nothing submitted to review");
            }
            c.one.addProperty("state", stateOne);
            c.two.addProperty("state", stateTwo);
            boolean passed = stateOne == 1 && stateTwo == 1;
            if (serviceType == 3) {
                d.tailoredCertifyOne = stateOne;
                d.tailoredCertifyTwo = stateTwo;
                d.tailoredOwnerCertify = passed ? 1 : 0;
            } else {
                d.expressCertifyOne = stateOne;
                d.expressCertifyTwo = stateTwo;
                d.expressOwnerCertify = passed ? 1 : 0;
            }
            if (passed && carByPlate(s, c.two.get("licence_plate").getAsString()) == null) {
                addCar(d, c.two.get("vehicle_brand").getAsString(), c.two.get("licence_plate").getAsString());
            }
        }
    }

    static void register(PlatformServer server) {
        final PlatformState s = server.state();
        stepOne(server, "/api/express/expresscertifyone", 2);
        stepOne(server, "/api/tailoredTaxi/tailoredTaxiCertifyOne", 3);
        stepTwo(server, "/api/express/expresscertifytwo", 2);
        stepTwo(server, "/api/tailoredTaxi/tailoredTaxiCertifyTwo", 3);
        status(server, "/api/express/expresscertifystatus", 2);
        status(server, "/api/tailoredTaxi/tailoredTaxiCertifyStatus", 3);

        server.route("/api/user/autonym", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            String name = r.str("real_name");
            String id = r.str("identity_card");
            if (name == null || id == null) {
                return Resp.err(Status.PARAM_MISSING, "请填写姓名和身份证号");
            }
            if (!validIdCard(id)) {
                return Resp.err(ID_CARD_INVALID, "身份证号不正确");
            }
            synchronized (s) {
                for (Driver other : s.drivers()) {
                    if (other != d && id.equalsIgnoreCase(other.identityCard)) {
                        return Resp.err(ID_CARD_TAKEN, "该身份证已被其他司机使用");
                    }
                }
                d.realName = name;
                d.identityCard = id.toUpperCase();
                d.autonym = 1;
                return Resp.ok(Resp.obj("autonym", d.autonym, "real_name", d.realName, "identity_card", d.identityCard));
            }
        });

        server.route("/api/car/myCarList", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            int page = Math.max(1, r.integer("by_no", 1));
            JsonArray cars = new JsonArray();
            synchronized (s) {
                for (int i = (page - 1) * 10; i < Math.min(d.cars.size(), page * 10); i++) {
                    Driver.Car c = d.cars.get(i);
                    cars.add(Resp.obj("id", c.id, "car_version", c.carVersion, "license_plate", c.licensePlate));
                }
                return Resp.ok(Resp.obj("more", d.cars.size() > page * 10 ? 1 : 0, "cars", cars));
            }
        });

        server.route("/api/car/addCar", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            int serviceType = r.integer("service_type", 2);
            if (!PictureEndpoints.keep(server, r, CAR_PHOTOS)) {
                return notAPicture();
            }
            synchronized (s) {
                int owner = serviceType == 3 ? d.tailoredOwnerCertify : serviceType == 12 ? d.taxiOwnerCertify
                        : d.expressOwnerCertify;
                if (owner != 1) {
                    return Resp.err(NOT_CERTIFIED, "尚未通过该业务的车主认证");
                }
                JsonObject missing = missing(r, TWO_FIELDS, TWO_PHOTOS, true);
                if (missing != null) {
                    return missing;
                }
                if (serviceType == 12 && (r.str("taxi_company") == null || r.str("card_ser_num") == null
                        || r.str("card_fdz") == null || r.str("taxi_company_pic") == null)) {
                    return Resp.err(Status.PARAM_MISSING, "请填写出租车公司、证件和照片");
                }
                if (carByPlate(s, r.str("licence_plate")) != null) {
                    return Resp.err(PLATE_TAKEN, "该车牌已绑定");
                }
                Driver.Car car = addCar(d, r.str("vehicle_brand"), r.str("licence_plate"));
                return Resp.ok(Resp.obj("certify_id", car.id));
            }
        });

        server.route("/api/car/vehiclebrandtwo", r -> {
            if (StartEndpoints.auth(s, r) == null) {
                return StartEndpoints.notSignedIn();
            }
            JsonArray vehicles = new JsonArray();
            synchronized (BRANDS) {
                for (Brand b : BRANDS.values()) {
                    vehicles.add(Resp.obj("id", b.id, "name", b.name, "img", "", "initial", b.initial));
                }
            }
            return Resp.ok(Resp.obj("vehicles", vehicles));
        });

        server.route("/api/car/vehiclemodeltwo", r -> {
            if (StartEndpoints.auth(s, r) == null) {
                return StartEndpoints.notSignedIn();
            }
            Brand b;
            synchronized (BRANDS) {
                b = BRANDS.get(r.integer("brand_id", 0));
            }
            if (b == null) {
                return Resp.err(BRAND_NOT_FOUND, "没有这个品牌");
            }
            return Resp.ok(Resp.obj("vehicles", b.models.deepCopy()));
        });
    }

    private static void stepOne(PlatformServer server, String path, final int serviceType) {
        final PlatformState s = server.state();
        server.route(path, r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            if (r.str("real_name") == null || r.str("driving_license_number") == null) {
                return Resp.err(Status.PARAM_MISSING, "请填写姓名和驾驶证号");
            }
            if (!PictureEndpoints.keep(server, r, ONE_PHOTOS)) {
                return notAPicture();
            }
            synchronized (s) {
                Certification c = certificationFor(d, serviceType);
                boolean update = r.integer("is_update", 0) == 1;
                if (update && (c.one == null || c.certifyId != r.integer("certify_id", 0))) {
                    return Resp.err(CERTIFY_NOT_FOUND, "没有找到您的这项认证");
                }
                if (!update) {
                    if (c.one != null && c.one.get("state").getAsInt() != 2) {
                        return Resp.err(UNDER_REVIEW, "认证正在审核或已通过");
                    }
                    for (String photo : ONE_PHOTOS) {
                        if (r.str(photo) == null) {
                            return Resp.err(LICENSE_INCOMPLETE, "请上传全部驾驶证和身份证照片");
                        }
                    }
                    c.certifyId = nextCertifyId++;
                    c.one = new JsonObject();
                    c.two = null;
                }
                c.one.addProperty("certify_id", c.certifyId);
                c.one.addProperty("real_name", r.str("real_name"));
                c.one.addProperty("driving_license_number", r.str("driving_license_number"));
                c.one.addProperty("receive_date", (long) r.dbl("receive_date", 0));
                c.one.addProperty("city_name", r.str("city_name"));
                c.one.addProperty("age", r.str("age"));
                c.one.addProperty("gender", r.integer("gender", 0));
                copy(r, c.one, ONE_PHOTOS);
                c.one.addProperty("state", 0);
                if (serviceType == 3) {
                    d.tailoredCertifyId = c.certifyId;
                    d.tailoredCertifyOne = 0;
                    d.tailoredOwnerCertify = 0;
                } else {
                    d.expressCertifyId = c.certifyId;
                    d.expressCertifyOne = 0;
                    d.expressOwnerCertify = 0;
                }
                return Resp.ok(Resp.obj("certify_id", c.certifyId));
            }
        });
    }

    private static void stepTwo(PlatformServer server, String path, final int serviceType) {
        final PlatformState s = server.state();
        server.route(path, r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            if (!PictureEndpoints.keep(server, r, TWO_PHOTOS)) {
                return notAPicture();
            }
            synchronized (s) {
                Certification c = certification(d, serviceType);
                if (c == null || c.one == null || c.certifyId != r.integer("certify_id", 0)) {
                    return Resp.err(CERTIFY_NOT_FOUND, "请先完成第一步认证");
                }
                JsonObject missing = missing(r, TWO_FIELDS, TWO_PHOTOS, c.two == null);
                if (missing != null) {
                    return missing;
                }
                if (c.two == null) {
                    c.two = new JsonObject();
                }
                for (String field : TWO_FIELDS) {
                    c.two.addProperty(field, r.str(field));
                }
                c.two.addProperty("vehicle_registration_date", (long) r.dbl("vehicle_registration_date", 0));
                copy(r, c.two, TWO_PHOTOS);
                c.two.addProperty("state", 0);
                if (serviceType == 3) {
                    d.tailoredCertifyTwo = 0;
                } else {
                    d.expressCertifyTwo = 0;
                }
                return Resp.ok(Resp.obj("certify_id", c.certifyId));
            }
        });
    }

    private static void status(PlatformServer server, String path, final int serviceType) {
        final PlatformState s = server.state();
        server.route(path, r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            synchronized (s) {
                Certification c = certification(d, serviceType);
                JsonObject one = c == null || c.one == null ? Resp.obj("state", NOT_APPLIED) : c.one.deepCopy();
                JsonObject two = c == null || c.two == null ? Resp.obj("state", NOT_APPLIED) : c.two.deepCopy();
                return Resp.ok(Resp.obj("certify_one", one, "certify_two", two));
            }
        });
    }

    /** The error answer for a missing field, or for a missing photo when photos are required. */
    private static JsonObject missing(Req r, String[] fields, String[] photos, boolean photosRequired) {
        for (String field : fields) {
            if (r.str(field) == null) {
                return Resp.err(Status.PARAM_MISSING, "请填写完整的车辆信息");
            }
        }
        if (r.integer("vehicle_registration_date", 0) == 0) {
            return Resp.err(Status.PARAM_MISSING, "请填写车辆注册日期");
        }
        for (String photo : photosRequired ? photos : new String[0]) {
            if (r.str(photo) == null) {
                return Resp.err(PERMIT_INCOMPLETE, "请上传全部车辆证件照片");
            }
        }
        return null;
    }

    private static JsonObject notAPicture() {
        return Resp.err(Status.NOT_A_PICTURE, "不支持的图片格式");
    }

    /** The photos sent; one not sent keeps what the record had. */
    private static void copy(Req r, JsonObject record, String[] photos) {
        for (String photo : photos) {
            if (r.str(photo) != null) {
                record.addProperty(photo, r.str(photo));
            }
        }
    }

    private static Driver.Car carByPlate(PlatformState s, String plate) {
        for (Driver d : s.drivers()) {
            for (Driver.Car car : d.cars) {
                if (plate.equalsIgnoreCase(car.licensePlate)) {
                    return car;
                }
            }
        }
        return null;
    }

    private static synchronized Driver.Car addCar(Driver d, String version, String plate) {
        Driver.Car car = new Driver.Car();
        car.id = nextCarId++;
        car.carVersion = version;
        car.licensePlate = plate;
        d.cars.add(car);
        return car;
    }

    /** 18 digits (the last may be X) with a valid check digit. */
    static boolean validIdCard(String id) {
        String v = id.toUpperCase();
        if (!v.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (v.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == v.charAt(17);
    }
}
