/*
 * Keeps the app's shared state in one Application subclass that callers reach through a static
 * accessor. It holds fixed server paths and HTTP verb strings, date and number patterns, and
 * packed color ints. It also holds a snapshot of device and locale data taken when the object is
 * built, plus mutable selections and lists that one part of the app sets and another reads back
 * later through getInstance(). Apart from getInstance and setInstance, every method reads or
 * writes exactly one field. No method copies, validates or synchronizes anything. The three verb
 * strings are static, and all other state lives on whichever instance getInstance() currently
 * returns.
 */
package co.alrilix.ss.blueberry.util;

import android.app.Application;
import android.graphics.Color;
import android.os.Build;

import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.local_database.entities.UserEntity;
import co.alrilix.ss.blueberry.local_database.view_model.LocalViewModel;
import co.alrilix.ss.blueberry.model.City;
import co.alrilix.ss.blueberry.model.Contact;
import co.alrilix.ss.blueberry.model.ContentRevision;
import co.alrilix.ss.blueberry.model.Country;
import co.alrilix.ss.blueberry.model.Cultivar;
import co.alrilix.ss.blueberry.model.CultivarFilter;
import co.alrilix.ss.blueberry.model.CultivarListing;
import co.alrilix.ss.blueberry.model.Damage;
import co.alrilix.ss.blueberry.model.DamageSubCategory;
import co.alrilix.ss.blueberry.model.DamageType;
import co.alrilix.ss.blueberry.model.Notification;
import co.alrilix.ss.blueberry.model.PlantStructure;
import co.alrilix.ss.blueberry.model.QualityData;
import co.alrilix.ss.blueberry.model.Region;
import co.alrilix.ss.blueberry.model.State;
import co.alrilix.ss.blueberry.model.User;
import co.alrilix.ss.blueberry.model.Yield;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Field initializers run each time an instance is constructed. So an object built by getInstance()
 * and one installed through setInstance() start from the same defaults. The exception is the
 * device fields, which read Build and the default Locale at that moment.
 */
public class AppDelegate extends Application {


    // Networking
    private static AppDelegate instance = null;

    /**
     * These verb strings are static, unlike every other field. Replacing the shared object through
     * setInstance() keeps them, and a setter call changes them for every instance at once.
     */
    private static String deleteMethod = "DELETE";
    private static String putMethod = "PUT";
    private static String postMethod = "POST";


    /**
     * The base addresses carry no trailing slash. Any path joined onto them needs its own leading
     * separator to become a new segment.
     */
    String serverDataUrl = "https://api.scout-app.example/v1/blueberry";
    String serverGlobalUrl = "https://api.scout-app.example/v1/global";
    String downloadAppUrl = "https://get.scout-app.example";

    /**
     * The forecast base is a separate instance string from the two server bases. Changing one
     * through its setter leaves the others as they were.
     */
    String forecastUrl = "https://apps.agroclimate.org/api/deprecated/nwsforecast";

    String apiKey = "YOUR_API_KEY";


    // Date Formats
    String dateFormatApi = "yyyy-MM-dd";
    /**
     * The API patterns differ only in how much time they carry: none, hours and minutes, or also
     * seconds. HH is the 24-hour field, so a quarter past two in the afternoon renders as 14:15
     * and 14:15:00.
     */
    String dateFormatApiHour = "yyyy-MM-dd HH:mm";
    String dateFormatApiHourMinute = "yyyy-MM-dd HH:mm:ss";

    /**
     * This pattern adds a zone offset after the seconds. Text parsed with it must include an
     * offset, and text produced with it always ends with one.
     */
    String dateFormatApiHourMinuteTimezone = "yyyy-MM-dd HH:mm:ssZZZZZ";


    /**
     * The pattern has no separators: it is eight zero-padded digits, year first. Month 3 day 5
     * becomes 0305 after the year, so string order matches date order.
     */
    String dateFormatApiRequest = "yyyyMMdd";

    /**
     * This pattern puts the day first, while dateFormatMonthDayYear puts the month first. Day 5 of
     * month 3 gives 05/03 here and 03/05 there. For days 1 to 12, picking the wrong getter swaps
     * day and month without any parse error.
     */
    String dateFormat = "dd/MM/yyyy";
    /**
     * dateFormatHour and dateFormatHour2 hold identical text but are separate fields. Changing one
     * through its setter leaves the other unchanged.
     */
    String dateFormatHour = "dd/MM/yyyy HH:mm aa";
    String dateFormatHour2 = "dd/MM/yyyy HH:mm aa";
    /**
     * A single h is the unpadded 12-hour field with nothing else: 14:05 gives 2 and 09:00 gives 9.
     */
    String dateFormatHourVeryShort = "h";
    /**
     * Month first, slash separated, with both month and day zero-padded to two digits.
     */
    String dateFormatMonthDayYear = "MM/dd/yyyy";
    /**
     * This holds the same text as dateFormatApiHour, and datePersistFormatHourSecond matches
     * dateFormatApiHourMinute. They are still independent fields, so editing one pattern does not
     * keep its twin in step.
     */
    String datePersistFormatHour  = "yyyy-MM-dd HH:mm";
    /**
     * MMM yields a locale-dependent month abbreviation. Its text therefore follows the default
     * locale in effect when the pattern is applied, not a fixed English form.
     */
    String dateFormatDayMonthYear = "MMM dd, yyyy";

    // Notification extended date and time
     String dateFormatNotificationDate = "MMM dd, yyyy - hh:mm aa";
    /**
     * EEEE gives the full weekday name. Both notification patterns use hh, the zero-padded 12-hour
     * field, with aa for the AM/PM marker, so 21:05 renders as 09:05 PM.
     */
    String dateFormatNotificationExtendedDate = "EEEE, MMM dd, yyyy - hh:mm aa";

    String datePersistFormatHourSecond  = "yyyy-MM-dd HH:mm:ss";
    /**
     * Here h is unpadded, so 09:05 renders as 9:05 AM. The month and day stay zero-padded.
     */
    String dateFormatHourUS = "MM/dd/yyyy h:mm a";

    /**
     * Only month and day appear, both padded to two digits and in month-first order.
     */
    String dateFormatMonthDay = "MM/dd";
    /**
     * MMM d leaves the day unpadded while dateFormatMonthDayEx pads it: day 5 gives 5 here and 05
     * there.
     */
    String dateFormatMonthDayWritten = "MMM d";
    String dateFormatMonthDayEx = "MMM dd";
    /**
     * This time part is the same as the one in dateFormatHourUS, with an unpadded hour and a space
     * before the marker.
     */
    String dateFormatHourShort = "h:mm a";
    /**
     * Zero-padded 12-hour time: 09:05 renders as 09:05 AM and 21:05 as 09:05 PM.
     */
    String dateFormatHourDay = "hh:mm aa";
    /**
     * There is no space before the marker, so 14:05 renders as 2:05PM. This compact form differs
     * from dateFormatHourShort only by that space.
     */
    String dateFormatHourTimeRange = "h:mma";
    /**
     * Minutes are dropped entirely. Both 14:00 and 14:30 render as 2PM, so values within one hour
     * become indistinguishable.
     */
    String dateFormatHourTimeRangeForecast = "ha";
    /**
     * Day first, unpadded, then a month abbreviation and a comma before the four-digit year.
     */
    String dateFormatWritten = "d MMM, yyyy";

    /**
     * These single-part patterns hold the padded day number, a month abbreviation, the full month
     * name, the year and an abbreviated weekday. A caller can take one date part at a time from
     * them.
     */
    String dateFormatDayShort = "dd";
    String dateFormatMonthShort = "MMM";
    String dateFormatMonthExtended = "MMMM";
    String dateFormatYear = "yyyy";
    String dateFormatDay = "EEE";


    // Local Device Info
    String device = Build.MODEL;
    /**
     * The device fields are read once when the instance is built. Build.VERSION.SDK_INT is the
     * integer API level of the running system. A later change to the system locale is not seen
     * here unless a setter is called.
     */
    Integer osVersion = Build.VERSION.SDK_INT;
    /**
     * toLanguageTag gives a full tag such as en-US, with region included.
     */
    String language = Locale.getDefault().toLanguageTag();
    /**
     * getLanguage gives only the language code, such as en, so the two language fields differ
     * whenever a region is set.
     */
    String languageUser = Locale.getDefault().getLanguage();

    // User Units Specifications
    String speedUnit;
    /**
     * None of the unit strings has a default. Each getter returns null until its setter runs, and
     * any comparison against a unit must allow for that.
     */
    String rainUnit;
    String temperatureUnit;
    String chill07Unit;
    String chill7Unit;
    String areaUnit;
    String distanceUnit;

    // Precision Formatting
    String precisionFormatZero = "##";
    /**
     * Read as a decimal pattern, ## shows no decimals and 0.0 shows exactly one. With the default
     * half-even rounding, 2.5 gives 2 under ## and 0.25 gives 0.2 under 0.0. Under 0.0, 3 gives
     * 3.0.
     */
    String precisionFormatOne = "0.0";
    /**
     * One decimal is always shown and a second only when nonzero: 5 gives 5.0, 1.25 gives 1.2
     * under half-even rounding, and 0.125 gives 0.12.
     */
    String precisionFormatTwo = "0.0#";
    /**
     * One decimal is required and two more are optional: 5 gives "5.0" and 0.125 gives "0.125".
     */
    String precisionFormatThree = "0.0##";
    /**
     * Coordinates keep at least one integer digit and up to six optional decimals. For example,
     * 12.3456789 gives 12.345679 and -82.3 gives -82.3.
     */
    String precisionFormatCoordinate = "0.######";
    /**
     * With only optional digits before the point, a value below one loses its leading zero: 0.25
     * gives .2 and 12.34 gives 12.3. The temperature, rain and base patterns share this text but
     * are separate fields.
     */
    String precisionFormatTemp = "#.#";
    String precisionFormatRain = "#.#";
    String precisionFormatGddBase = "#.#";
    /**
     * The count of # before the point does not cap the integer digits. 123.4567 gives 123.457,
     * with up to three decimals kept.
     */
    String precisionFormatGeneral = "##.###";

    // Null Value Char
    String nullValueDescription = "_";


    // Damage

    User user;
    /**
     * The selection fields start null. One caller stores an object here and a later caller reads
     * the same reference back through getInstance(). Reading before any set returns null.
     */
    Damage damageSelected;
    String sourceBridgeAbrev = "U_b";
    /**
     * These identifiers are literals held on the instance. Their setters replace them only on the
     * object getInstance() currently returns.
     */
    String anthracnoseId = "59a81dee707cbe4640bfa8fd";
    String botrytisId = "59a81be7707cbe4640bfa8fb";

    ///////////////////////////////////////////////////////
    // Simulation

    String simulationTypeObserved = "observed/";
    /**
     * The type and select fragments end with a slash, while the group-by and order fragments do
     * not. If joined in the order observed, select, group, the result is
     * observed/select/max/groupby/day, and a group-by fragment can only end such a path.
     */
    String simulationTypeForecast = "forecast/";
    String simulationSelectMax = "select/max/";
    String simulationGroupByHour = "groupby/hour";
    String simulationGroupByDay = "groupby/day";
    /**
     * The order values carry no slash. They are bare words rather than path fragments.
     */
    String simulationOrderAsc = "asc";
    String simulationOrderDesc = "desc";

    /**
     * Color.rgb packs an opaque ARGB int with alpha 255. Red 255, 59, 48 becomes 0xFFFF3B30, which
     * is negative as a signed int. The value is boxed, so unboxing after a null was set would
     * throw.
     */
    Integer defaultRedColor = Color.rgb(255, 59, 48);
    Integer defaultOrangeColor = Color.rgb(255, 149, 0);
    Integer defaultYellowColor = Color.rgb(255, 204, 0);
    Integer defaultBlueColor = Color.rgb(65, 214, 234);
    Integer defaultLightBlueColor = Color.rgb(154, 223, 217);
    Integer defaultRainBlueColor = Color.rgb(52, 170, 220);
    Integer defaultIrrigationBlueColor = Color.rgb(129,243,253);
    Integer defaultGreenColor = Color.rgb(52, 199, 89);
    /**
     * Opaque white packs to 0xFFFFFFFF, which is -1 as a signed int.
     */
    Integer defaultWhiteColor = Color.rgb(255,255,255);
    Integer defaultDarkGrayColor = Color.rgb(30,30,30);
    Integer defaultLightGrayColor = Color.rgb(220,220,220);
    Integer defaultExtraLightGrayColor = Color.rgb(250,250,250);
    Integer grayColor = Color.rgb(150,150,150);
    /**
     * redColor starts equal to defaultRedColor but is a separate field. Setting one leaves the
     * other at its old value.
     */
    Integer redColor = Color.rgb(255, 59, 48);
    /**
     * The two symptom colors are among the color fields, like all the others, that can be replaced
     * at run time through their setters.
     */
    Integer bacterialSymptomColor = Color.rgb(220, 146, 60);
    Integer fungalSymptomColor = Color.rgb(155, 83, 217);

    /**
     * The getter and setter for this flag drop the is prefix: getReturningFromBackground and
     * setReturningFromBackground.
     */
    Boolean isReturningFromBackground = false;
       /**
        * The list fields start as empty lists rather than null. A getter therefore returns a
        * usable list until a setter stores something else, including null.
        */
       ArrayList<PlantStructure> plantStructuresArray = new ArrayList<>();
    ArrayList<PlantStructure> plantStructureGalleryArray = new ArrayList<>();
    PlantStructure plantStructureSelected;
    DamageSubCategory damageSubCategorySelected;
    DamageSubCategory referenceDamageSubCategorySelected;
    DamageType damageTypeSelected;
    Damage galleryDamageSelected;
    Damage referenceDamageSelected;
    Yield yieldSelected;
    Notification notificationSelected;
    ArrayList<DamageSubCategory> damageSubCategoriesArray = new ArrayList<>();
    ArrayList<Notification> notificationArray = new ArrayList<>();
    ArrayList<Damage> damages = new ArrayList<>();
    ArrayList<Contact> contacts = new ArrayList<>();
    ArrayList<Country> countries = new ArrayList<Country>();
    ArrayList<Region> regionsArray = new ArrayList<>();
    ArrayList<CultivarListing> cultivarListings = new ArrayList<>();
    /**
     * This list and cultivarListings are separate only by default. If a caller passes the same
     * list to both setters, one change shows through both getters.
     */
    ArrayList<CultivarListing> cultivarListingsSelected = new ArrayList<>();
    CultivarListing cultivarListingSelected;

    Cultivar cultivarSelected;
    ArrayList<Cultivar> cultivars = new ArrayList<>();
    ArrayList<Cultivar> cultivarsSelected = new ArrayList<>();

    ArrayList<CultivarFilter> cultivarFilters = new ArrayList<>();
    QualityData qualityDataSelected;
    ArrayList<CultivarFilter> cultivarFiltersSelected = new ArrayList<>();
    Boolean errorMessageShown = false;
    ContentRevision latestContentRevision;
    /**
     * Unlike the list fields above, localContentList has no initializer. Its getter returns null
     * until setLocalContentList runs.
     */
    List<LocalContent> localContentList;
    ArrayList<String> imageUrls =  new ArrayList<>();
    LocalViewModel localViewModel;
    Region regionSelected;
    Region floridaRegion;
    Country countrySelected;
    State stateSelected;
    City citySelected;
    /**
     * The four bound fields are boxed Doubles with no default. They read null until set, and
     * arithmetic on them before that would throw on unboxing.
     */
    Double floridaMaxLat;
    Double floridaMaxLon;
    Double floridaMinlat;
    Double floridaMinLon;
    /**
     * These two flags start false. Each is changed only through its own setter.
     */
    Boolean regionsCalledFromMainScreen = false;
    Boolean gettingRegions = false;
    // Onboarding
    Integer currentOnboardingVersion = 1;
    User userRegistration;
    UserEntity userEntity;
    /**
     * The spacing field starts null on purpose. A caller can tell an unmeasured value apart from
     * zero.
     */
    Float fruitQualityXSpacingInPixels = null;

    // Cache
    Boolean updated = false;
    /**
     * The cache starts enabled and offline use disabled. shouldUpdate has no default, so
     * getShouldUpdate returns null, not false, until it is set.
     */
    Boolean cacheEnabled = true;
    Boolean offlineUseEnabled = false;
    Boolean fromNotification = false;
    Boolean fromMenu = false;
    Boolean shouldUpdate;
    Boolean logout = false;



    /**
     * Lazily builds the shared object on first use. If no object was installed earlier through
     * setInstance, it constructs its own with new. Callers that want one particular object shared
     * must call setInstance before the first call here, because references taken earlier keep
     * pointing at the old object.
     */
    public static AppDelegate getInstance() {
        if (instance == null) {
            instance = new AppDelegate();
        }
        return instance;
    }

    /**
     * This getter pairs with setUser. Both work on the same user field, which starts null.
     */
    public User getUser_2() {
        return user;
    }

    public void setUser(User _user) {
        user = _user;
    }

    public Damage getGalleryDamageSelected() {
        return galleryDamageSelected;
    }

    public void setGalleryDamageSelected(Damage galleryDamageSelected) {
        this.galleryDamageSelected = galleryDamageSelected;
    }

    /**
     * This returns the stored list itself, not a copy. Adding to or clearing the result changes
     * what every later caller of getDamages sees.
     */
    public ArrayList<Damage> getDamages() {
        return damages;
    }

    /**
     * The setter stores the caller's reference as given. A null passed here makes getDamages
     * return null afterward, and later changes the caller makes to that list show up here.
     */
    public void setDamages(ArrayList<Damage> damages) {
        this.damages = damages;
    }

    public ArrayList<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<Contact> contacts) {
        this.contacts = contacts;
    }

    public DamageSubCategory getReferenceDamageSubCategorySelected() {
        return referenceDamageSubCategorySelected;
    }

    public void setReferenceDamageSubCategorySelected(DamageSubCategory referenceDamageSubCategorySelected) {
        this.referenceDamageSubCategorySelected = referenceDamageSubCategorySelected;
    }

    public Damage getReferenceDamageSelected() {
        return referenceDamageSelected;
    }

    public void setReferenceDamageSelected(Damage referenceDamageSelected) {
        this.referenceDamageSelected = referenceDamageSelected;
    }

    public ArrayList<DamageSubCategory> getDamageSubCategoriesArray() {
        return damageSubCategoriesArray;
    }

    public void setDamageSubCategoriesArray(ArrayList<DamageSubCategory> damageSubCategoriesArray) {
        this.damageSubCategoriesArray = damageSubCategoriesArray;
    }

    public String getDateFormatMonthExtended() {
        return dateFormatMonthExtended;
    }

    public void setDateFormatMonthExtended(String dateFormatMonthExtended) {
        this.dateFormatMonthExtended = dateFormatMonthExtended;
    }

    public String getDateFormatNotificationDate() {
        return dateFormatNotificationDate;
    }

    public void setDateFormatNotificationDate(String dateFormatNotificationDate) {
        this.dateFormatNotificationDate = dateFormatNotificationDate;
    }

    public ArrayList<Notification> getNotificationArray() {
        return notificationArray;
    }

    public void setNotificationArray(ArrayList<Notification> notificationArray) {
        this.notificationArray = notificationArray;
    }

    public DamageSubCategory getDamageSubCategorySelected() {
        return damageSubCategorySelected;
    }

    public void setDamageSubCategorySelected(DamageSubCategory damageSubCategorySelected) {
        this.damageSubCategorySelected = damageSubCategorySelected;
    }

    public PlantStructure getPlantStructureSelected() {
        return plantStructureSelected;
    }

    public void setPlantStructureSelected(PlantStructure plantStructureSelected) {
        this.plantStructureSelected = plantStructureSelected;
    }

    public DamageType getDamageTypeSelected() {
        return damageTypeSelected;
    }

    public void setDamageTypeSelected(DamageType damageTypeSelected) {
        this.damageTypeSelected = damageTypeSelected;
    }

    public Damage getDamageSelected() {
        return damageSelected;
    }

    public void setDamageSelected(Damage damageSelected) {
        this.damageSelected = damageSelected;
    }

    public ArrayList<PlantStructure> getPlantStructuresArray() {
        return plantStructuresArray;
    }

    public void setPlantStructuresArray(ArrayList<PlantStructure> plantStructuresArray) {
        this.plantStructuresArray = plantStructuresArray;
    }

    public Integer getBacterialSymptomColor() {
        return bacterialSymptomColor;
    }

    public void setBacterialSymptomColor(Integer bacterialSymptomColor) {
        this.bacterialSymptomColor = bacterialSymptomColor;
    }

    public Integer getFungalSymptomColor() {
        return fungalSymptomColor;
    }

    public void setFungalSymptomColor(Integer fungalSymptomColor) {
        this.fungalSymptomColor = fungalSymptomColor;
    }

    /**
     * This replaces the object returned by getInstance. It does not touch the static verb strings,
     * so those keep any values set earlier.
     */
    public static void setInstance(AppDelegate instance) {
        AppDelegate.instance = instance;
    }

    /**
     * The static verb getters return the shared strings, so no instance is needed to read them.
     */
    public static String getDeleteMethod() {
        return deleteMethod;
    }

    public static void setDeleteMethod(String deleteMethod) {
        AppDelegate.deleteMethod = deleteMethod;
    }

    public static String getPutMethod() {
        return putMethod;
    }

    public static void setPutMethod(String putMethod) {
        AppDelegate.putMethod = putMethod;
    }

    public static String getPostMethod() {
        return postMethod;
    }

    public static void setPostMethod(String postMethod) {
        AppDelegate.postMethod = postMethod;
    }

    /**
     * This returns the base string as stored, with nothing appended.
     */
    public String getServerDataUrl() {
        return serverDataUrl;
    }

    public void setServerDataUrl(String serverDataUrl) {
        this.serverDataUrl = serverDataUrl;
    }

    public String getForecastUrl() {
        return forecastUrl;
    }

    public void setForecastUrl(String forecastUrl) {
        this.forecastUrl = forecastUrl;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getDateFormatApi() {
        return dateFormatApi;
    }

    public void setDateFormatApi(String dateFormatApi) {
        this.dateFormatApi = dateFormatApi;
    }

    public String getDateFormatApiHour() {
        return dateFormatApiHour;
    }

    public void setDateFormatApiHour(String dateFormatApiHour) {
        this.dateFormatApiHour = dateFormatApiHour;
    }

    public String getDateFormatApiHourMinute() {
        return dateFormatApiHourMinute;
    }

    public void setDateFormatApiHourMinute(String dateFormatApiHourMinute) {
        this.dateFormatApiHourMinute = dateFormatApiHourMinute;
    }

    public String getDateFormatApiRequest() {
        return dateFormatApiRequest;
    }

    public void setDateFormatApiRequest(String dateFormatApiRequest) {
        this.dateFormatApiRequest = dateFormatApiRequest;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getDateFormatHour() {
        return dateFormatHour;
    }

    public void setDateFormatHour(String dateFormatHour) {
        this.dateFormatHour = dateFormatHour;
    }

    public String getDateFormatHour2() {
        return dateFormatHour2;
    }

    public void setDateFormatHour2(String dateFormatHour2) {
        this.dateFormatHour2 = dateFormatHour2;
    }

    public String getDateFormatHourVeryShort() {
        return dateFormatHourVeryShort;
    }

    public void setDateFormatHourVeryShort(String dateFormatHourVeryShort) {
        this.dateFormatHourVeryShort = dateFormatHourVeryShort;
    }

    public String getDateFormatMonthDayYear() {
        return dateFormatMonthDayYear;
    }

    public void setDateFormatMonthDayYear(String dateFormatMonthDayYear) {
        this.dateFormatMonthDayYear = dateFormatMonthDayYear;
    }

    public String getDatePersistFormatHour() {
        return datePersistFormatHour;
    }

    public void setDatePersistFormatHour(String datePersistFormatHour) {
        this.datePersistFormatHour = datePersistFormatHour;
    }

    public String getDateFormatDayMonthYear() {
        return dateFormatDayMonthYear;
    }

    public void setDateFormatDayMonthYear(String dateFormatDayMonthYear) {
        this.dateFormatDayMonthYear = dateFormatDayMonthYear;
    }

    public String getDatePersistFormatHourSecond() {
        return datePersistFormatHourSecond;
    }

    public void setDatePersistFormatHourSecond(String datePersistFormatHourSecond) {
        this.datePersistFormatHourSecond = datePersistFormatHourSecond;
    }

    public String getDateFormatHourUS() {
        return dateFormatHourUS;
    }

    public void setDateFormatHourUS(String dateFormatHourUS) {
        this.dateFormatHourUS = dateFormatHourUS;
    }

    public String getDateFormatMonthDay() {
        return dateFormatMonthDay;
    }

    public void setDateFormatMonthDay(String dateFormatMonthDay) {
        this.dateFormatMonthDay = dateFormatMonthDay;
    }

    public String getDateFormatMonthDayWritten() {
        return dateFormatMonthDayWritten;
    }

    public void setDateFormatMonthDayWritten(String dateFormatMonthDayWritten) {
        this.dateFormatMonthDayWritten = dateFormatMonthDayWritten;
    }

    public String getDateFormatMonthDayEx() {
        return dateFormatMonthDayEx;
    }

    public void setDateFormatMonthDayEx(String dateFormatMonthDayEx) {
        this.dateFormatMonthDayEx = dateFormatMonthDayEx;
    }

    public String getDateFormatHourShort() {
        return dateFormatHourShort;
    }

    public void setDateFormatHourShort(String dateFormatHourShort) {
        this.dateFormatHourShort = dateFormatHourShort;
    }

    public String getDateFormatHourDay() {
        return dateFormatHourDay;
    }

    public void setDateFormatHourDay(String dateFormatHourDay) {
        this.dateFormatHourDay = dateFormatHourDay;
    }

    public String getDateFormatHourTimeRange() {
        return dateFormatHourTimeRange;
    }

    public void setDateFormatHourTimeRange(String dateFormatHourTimeRange) {
        this.dateFormatHourTimeRange = dateFormatHourTimeRange;
    }

    public String getDateFormatHourTimeRangeForecast() {
        return dateFormatHourTimeRangeForecast;
    }

    public void setDateFormatHourTimeRangeForecast(String dateFormatHourTimeRangeForecast) {
        this.dateFormatHourTimeRangeForecast = dateFormatHourTimeRangeForecast;
    }

    public String getDateFormatWritten() {
        return dateFormatWritten;
    }

    public void setDateFormatWritten(String dateFormatWritten) {
        this.dateFormatWritten = dateFormatWritten;
    }

    /**
     * Like the others, this one-line pair reads and writes one pattern string. Nothing checks that
     * a new value is a valid pattern.
     */
    public String getDateFormatDayShort() {return dateFormatDayShort;}

    public void setDateFormatDayShort(String dateFormatDayShort) {this.dateFormatDayShort = dateFormatDayShort;}

    public String getDateFormatMonthShort() {return dateFormatMonthShort;}

    public void setDateFormatMonthShort(String dateFormatMonthShort) {this.dateFormatMonthShort = dateFormatMonthShort;}

    public String getDateFormatYear() {return dateFormatYear;}

    public void setDateFormatYear(String dateFormatYear) {this.dateFormatYear = dateFormatYear;}

    public String getDateFormatDay() {return dateFormatDay;}

    public void setDateFormatDay(String dateFormatDay) {this.dateFormatDay = dateFormatDay;}

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * Returns the API level captured at construction. It can only change later through
     * setOsVersion.
     */
    public Integer getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(Integer osVersion) {
        this.osVersion = osVersion;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Returns the bare language code, as distinct from the full tag given by getLanguage.
     */
    public String getLanguageUser() {
        return languageUser;
    }

    public void setLanguageUser(String languageUser) {
        this.languageUser = languageUser;
    }

    /**
     * Returns null until setSpeedUnit runs.
     */
    public String getSpeedUnit() {
        return speedUnit;
    }

    public void setSpeedUnit(String speedUnit) {
        this.speedUnit = speedUnit;
    }

    public String getRainUnit() {
        return rainUnit;
    }

    public void setRainUnit(String rainUnit) {
        this.rainUnit = rainUnit;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public String getChill07Unit() {
        return chill07Unit;
    }

    public void setChill07Unit(String chill07Unit) {
        this.chill07Unit = chill07Unit;
    }

    public String getChill7Unit() {
        return chill7Unit;
    }

    public void setChill7Unit(String chill7Unit) {
        this.chill7Unit = chill7Unit;
    }

    public String getAreaUnit() {
        return areaUnit;
    }

    public void setAreaUnit(String areaUnit) {
        this.areaUnit = areaUnit;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public String getPrecisionFormatZero() {
        return precisionFormatZero;
    }

    public void setPrecisionFormatZero(String precisionFormatZero) {
        this.precisionFormatZero = precisionFormatZero;
    }

    public String getPrecisionFormatOne() {
        return precisionFormatOne;
    }

    public void setPrecisionFormatOne(String precisionFormatOne) {
        this.precisionFormatOne = precisionFormatOne;
    }

    public String getPrecisionFormatTwo() {
        return precisionFormatTwo;
    }

    public void setPrecisionFormatTwo(String precisionFormatTwo) {
        this.precisionFormatTwo = precisionFormatTwo;
    }

    public String getPrecisionFormatThree() {
        return precisionFormatThree;
    }

    public void setPrecisionFormatThree(String precisionFormatThree) {
        this.precisionFormatThree = precisionFormatThree;
    }

    public String getPrecisionFormatCoordinate() {
        return precisionFormatCoordinate;
    }

    public void setPrecisionFormatCoordinate(String precisionFormatCoordinate) {
        this.precisionFormatCoordinate = precisionFormatCoordinate;
    }

    public String getPrecisionFormatTemp() {
        return precisionFormatTemp;
    }

    public void setPrecisionFormatTemp(String precisionFormatTemp) {
        this.precisionFormatTemp = precisionFormatTemp;
    }

    public String getPrecisionFormatRain() {
        return precisionFormatRain;
    }

    public void setPrecisionFormatRain(String precisionFormatRain) {
        this.precisionFormatRain = precisionFormatRain;
    }

    public String getPrecisionFormatGddBase() {
        return precisionFormatGddBase;
    }

    public void setPrecisionFormatGddBase(String precisionFormatGddBase) {
        this.precisionFormatGddBase = precisionFormatGddBase;
    }

    public String getPrecisionFormatGeneral() {
        return precisionFormatGeneral;
    }

    public void setPrecisionFormatGeneral(String precisionFormatGeneral) {
        this.precisionFormatGeneral = precisionFormatGeneral;
    }

    /**
     * Returns the underscore default unless a setter has replaced it.
     */
    public String getNullValueDescription() {
        return nullValueDescription;
    }

    public void setNullValueDescription(String nullValueDescription) {
        this.nullValueDescription = nullValueDescription;
    }

    public String getSourceBridgeAbrev() {
        return sourceBridgeAbrev;
    }

    public void setSourceBridgeAbrev(String sourceBridgeAbrev) {
        this.sourceBridgeAbrev = sourceBridgeAbrev;
    }

    public String getAnthracnoseId() {
        return anthracnoseId;
    }

    public void setAnthracnoseId(String anthracnoseId) {
        this.anthracnoseId = anthracnoseId;
    }

    public String getBotrytisId() {
        return botrytisId;
    }

    public void setBotrytisId(String botrytisId) {
        this.botrytisId = botrytisId;
    }

    public String getSimulationTypeObserved() {
        return simulationTypeObserved;
    }

    public void setSimulationTypeObserved(String simulationTypeObserved) {
        this.simulationTypeObserved = simulationTypeObserved;
    }

    public String getSimulationTypeForecast() {
        return simulationTypeForecast;
    }

    public void setSimulationTypeForecast(String simulationTypeForecast) {
        this.simulationTypeForecast = simulationTypeForecast;
    }

    public String getSimulationSelectMax() {
        return simulationSelectMax;
    }

    public void setSimulationSelectMax(String simulationSelectMax) {
        this.simulationSelectMax = simulationSelectMax;
    }

    public String getSimulationGroupByHour() {
        return simulationGroupByHour;
    }

    public void setSimulationGroupByHour(String simulationGroupByHour) {
        this.simulationGroupByHour = simulationGroupByHour;
    }

    public String getSimulationGroupByDay() {
        return simulationGroupByDay;
    }

    public void setSimulationGroupByDay(String simulationGroupByDay) {
        this.simulationGroupByDay = simulationGroupByDay;
    }

    public String getSimulationOrderAsc() {
        return simulationOrderAsc;
    }

    public void setSimulationOrderAsc(String simulationOrderAsc) {
        this.simulationOrderAsc = simulationOrderAsc;
    }

    public String getSimulationOrderDesc() {
        return simulationOrderDesc;
    }

    public void setSimulationOrderDesc(String simulationOrderDesc) {
        this.simulationOrderDesc = simulationOrderDesc;
    }

    /**
     * The color getters return boxed values. A caller passing the result to an int parameter
     * unboxes it, which throws if null was set.
     */
    public Integer getDefaultRedColor() {
        return defaultRedColor;
    }

    public void setDefaultRedColor(Integer defaultRedColor) {
        this.defaultRedColor = defaultRedColor;
    }

    public Integer getDefaultOrangeColor() {
        return defaultOrangeColor;
    }

    public void setDefaultOrangeColor(Integer defaultOrangeColor) {
        this.defaultOrangeColor = defaultOrangeColor;
    }

    public Integer getDefaultYellowColor() {
        return defaultYellowColor;
    }

    public void setDefaultYellowColor(Integer defaultYellowColor) {
        this.defaultYellowColor = defaultYellowColor;
    }

    public Integer getDefaultBlueColor() {
        return defaultBlueColor;
    }

    public void setDefaultBlueColor(Integer defaultBlueColor) {
        this.defaultBlueColor = defaultBlueColor;
    }

    public Integer getDefaultLightBlueColor() {
        return defaultLightBlueColor;
    }

    public void setDefaultLightBlueColor(Integer defaultLightBlueColor) {
        this.defaultLightBlueColor = defaultLightBlueColor;
    }

    public Integer getDefaultRainBlueColor() {
        return defaultRainBlueColor;
    }

    public void setDefaultRainBlueColor(Integer defaultRainBlueColor) {
        this.defaultRainBlueColor = defaultRainBlueColor;
    }

    public Integer getDefaultIrrigationBlueColor() {
        return defaultIrrigationBlueColor;
    }

    public void setDefaultIrrigationBlueColor(Integer defaultIrrigationBlueColor) {
        this.defaultIrrigationBlueColor = defaultIrrigationBlueColor;
    }

    public Integer getDefaultGreenColor() {
        return defaultGreenColor;
    }

    public void setDefaultGreenColor(Integer defaultGreenColor) {
        this.defaultGreenColor = defaultGreenColor;
    }

    public Integer getDefaultWhiteColor() {
        return defaultWhiteColor;
    }

    public void setDefaultWhiteColor(Integer defaultWhiteColor) {
        this.defaultWhiteColor = defaultWhiteColor;
    }

    public Integer getDefaultDarkGrayColor() {
        return defaultDarkGrayColor;
    }

    public void setDefaultDarkGrayColor(Integer defaultDarkGrayColor) {
        this.defaultDarkGrayColor = defaultDarkGrayColor;
    }

    public Integer getDefaultLightGrayColor() {
        return defaultLightGrayColor;
    }

    public void setDefaultLightGrayColor(Integer defaultLightGrayColor) {
        this.defaultLightGrayColor = defaultLightGrayColor;
    }

    public Integer getDefaultExtraLightGrayColor() {
        return defaultExtraLightGrayColor;
    }

    public void setDefaultExtraLightGrayColor(Integer defaultExtraLightGrayColor) {
        this.defaultExtraLightGrayColor = defaultExtraLightGrayColor;
    }

    public Integer getGrayColor() {
        return grayColor;
    }

    public void setGrayColor(Integer grayColor) {
        this.grayColor = grayColor;
    }

    /**
     * This reads redColor, not defaultRedColor. The two fields can diverge after either setter
     * runs.
     */
    public Integer getRedColor() {
        return redColor;
    }

    public void setRedColor(Integer redColor) {
        this.redColor = redColor;
    }

    public ArrayList<PlantStructure> getPlantStructureGalleryArray() {
        return plantStructureGalleryArray;
    }

    public void setPlantStructureGalleryArray(ArrayList<PlantStructure> plantStructureGalleryArray) {
        this.plantStructureGalleryArray = plantStructureGalleryArray;
    }

    public Notification getNotificationSelected() {
        return notificationSelected;
    }

    public void setNotificationSelected(Notification notificationSelected) {
        this.notificationSelected = notificationSelected;
    }

    public String getDateFormatNotificationExtendedDate() {
        return dateFormatNotificationExtendedDate;
    }

    public void setDateFormatNotificationExtendedDate(String dateFormatNotificationExtendedDate) {
        this.dateFormatNotificationExtendedDate = dateFormatNotificationExtendedDate;
    }

    public String getDateFormatApiHourMinuteTimezone() {
        return dateFormatApiHourMinuteTimezone;
    }

    public void setDateFormatApiHourMinuteTimezone(String dateFormatApiHourMinuteTimezone) {
        this.dateFormatApiHourMinuteTimezone = dateFormatApiHourMinuteTimezone;
    }

    public String getServerGlobalUrl() {
        return serverGlobalUrl;
    }

    public void setServerGlobalUrl(String serverGlobalUrl) {
        this.serverGlobalUrl = serverGlobalUrl;
    }

    /**
     * The cache flags are boxed Booleans. Unboxing one in a condition throws if null was stored
     * through its setter.
     */
    public Boolean getUpdated() {
        return updated;
    }

    public void setUpdated(Boolean updated) {
        this.updated = updated;
    }

    public Boolean getCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(Boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public Boolean getOfflineUseEnabled() {
        return offlineUseEnabled;
    }

    public void setOfflineUseEnabled(Boolean offlineUseEnabled) {
        this.offlineUseEnabled = offlineUseEnabled;
    }

    /**
     * Returns the live URL list. Changes made through it are shared by all readers.
     */
    public ArrayList<String> getImageUrls() {return imageUrls;}

    public void setImageUrls(ArrayList<String> imageUrls) {this.imageUrls = imageUrls;}

    public LocalViewModel getLocalViewModel() {
        return localViewModel;
    }

    public void setLocalViewModel(LocalViewModel localViewModel) {
        this.localViewModel = localViewModel;
    }

    public ContentRevision getLatestContentRevision() {return latestContentRevision;}

    public void setLatestContentRevision(ContentRevision latestContentRevision) {this.latestContentRevision = latestContentRevision;}

    /**
     * This may return null, since localContentList has no default.
     */
    public List<LocalContent> getLocalContentList() {return localContentList;}

    public void setLocalContentList(List<LocalContent> localContentList) {this.localContentList = localContentList;}

    public Boolean getErrorMessageShown() {return errorMessageShown;}

    public void setErrorMessageShown(Boolean errorMessageShown) {this.errorMessageShown = errorMessageShown;}

    public Boolean getLogout() {return logout;}

    public void setLogout(Boolean logout) {this.logout = logout;}

    public Country getCountrySelected() {return countrySelected;}

    public void setCountrySelected(Country countrySelected) {this.countrySelected = countrySelected;}

    /**
     * Returns the stored country list without copying it.
     */
    public ArrayList<Country> getCountries() {return countries;}

    public void setCountries(ArrayList<Country> countries) {this.countries = countries;}

    public State getStateSelected() {return stateSelected;}

    public void setStateSelected(State stateSelected) {this.stateSelected = stateSelected;}

    public City getCitySelected() {return citySelected;}

    public void setCitySelected(City citySelected) {this.citySelected = citySelected;}

    public User getUserRegistration() {return userRegistration;}

    public void setUserRegistration(User userRegistration) {this.userRegistration = userRegistration;}

    public UserEntity getUserEntity() {return userEntity;}

    public void setUserEntity(UserEntity userEntity) {this.userEntity = userEntity;}

    /**
     * Returns 1 until setCurrentOnboardingVersion stores another value.
     */
    public Integer getCurrentOnboardingVersion() {return currentOnboardingVersion;}

    public void setCurrentOnboardingVersion(Integer currentOnboardingVersion) {this.currentOnboardingVersion = currentOnboardingVersion;}

    public String getDownloadAppUrl() {return downloadAppUrl;}

    public void setDownloadAppUrl(String downloadAppUrl) {this.downloadAppUrl = downloadAppUrl;}

    public Boolean getFromNotification() {return fromNotification;}

    public void setFromNotification(Boolean fromNotification) {this.fromNotification = fromNotification;}

    public Cultivar getCultivarSelected() {return cultivarSelected;}

    public void setCultivarSelected(Cultivar cultivarSelected) {this.cultivarSelected = cultivarSelected;}

    public ArrayList<CultivarListing> getCultivarListings() {return cultivarListings;}

    public void setCultivarListings(ArrayList<CultivarListing> cultivarListings) {this.cultivarListings = cultivarListings;}

    public Region getRegionSelected() {return regionSelected;}

    public void setRegionSelected(Region regionSelected) {this.regionSelected = regionSelected;}

    public ArrayList<CultivarFilter> getCultivarFilters() {return cultivarFilters;}

    public void setCultivarFilters(ArrayList<CultivarFilter> cultivarFilters) {this.cultivarFilters = cultivarFilters;}

    public ArrayList<CultivarListing> getCultivarListingsSelected() {return cultivarListingsSelected;}

    public void setCultivarListingsSelected(ArrayList<CultivarListing> cultivarListingsSelected) {this.cultivarListingsSelected = cultivarListingsSelected;}

    public CultivarListing getCultivarListingSelected() {return cultivarListingSelected;}

    public void setCultivarListingSelected(CultivarListing cultivarListingSelected) {this.cultivarListingSelected = cultivarListingSelected;}

    public ArrayList<Cultivar> getCultivars() {return cultivars;}

    public void setCultivars(ArrayList<Cultivar> cultivars) {this.cultivars = cultivars;}

    public ArrayList<Cultivar> getCultivarsSelected() {return cultivarsSelected;}

    public void setCultivarsSelected(ArrayList<Cultivar> cultivarsSelected) {this.cultivarsSelected = cultivarsSelected;}

    public ArrayList<CultivarFilter> getCultivarFiltersSelected() {return cultivarFiltersSelected;}

    public void setCultivarFiltersSelected(ArrayList<CultivarFilter> cultivarFiltersSelected) {this.cultivarFiltersSelected = cultivarFiltersSelected;}

    public QualityData getQualityDataSelected() {
        return qualityDataSelected;
    }

    public void setQualityDataSelected(QualityData qualityDataSelected) {
        this.qualityDataSelected = qualityDataSelected;
    }

    public ArrayList<Region> getRegionsArray() {
        return regionsArray;
    }

    public void setRegionsArray(ArrayList<Region> regionsArray) {
        this.regionsArray = regionsArray;
    }

    /**
     * Returns null until setFloridaMaxLat runs. The other three bound getters behave the same way.
     */
    public Double getFloridaMaxLat() {
        return floridaMaxLat;
    }

    public void setFloridaMaxLat(Double floridaMaxLat) {
        this.floridaMaxLat = floridaMaxLat;
    }

    public Double getFloridaMinlat() {
        return floridaMinlat;
    }

    public void setFloridaMinlat(Double floridaMinlat) {
        this.floridaMinlat = floridaMinlat;
    }

    public Double getFloridaMaxLon() {
        return floridaMaxLon;
    }

    public void setFloridaMaxLon(Double floridaMaxLon) {
        this.floridaMaxLon = floridaMaxLon;
    }

    public Double getFloridaMinLon() {
        return floridaMinLon;
    }

    public void setFloridaMinLon(Double floridaMinLon) {
        this.floridaMinLon = floridaMinLon;
    }

    public Region getFloridaRegion() {
        return floridaRegion;
    }

    public void setFloridaRegion(Region floridaRegion) {
        this.floridaRegion = floridaRegion;
    }

    public Boolean getFromMenu() {
        return fromMenu;
    }

    public void setFromMenu(Boolean fromMenu) {
        this.fromMenu = fromMenu;
    }

    /**
     * Reads the field declared as isReturningFromBackground, which starts false.
     */
    public Boolean getReturningFromBackground() {
        return isReturningFromBackground;
    }

    public void setReturningFromBackground(Boolean returningFromBackground) {
        isReturningFromBackground = returningFromBackground;
    }

    /**
     * Returns null, not false, until setShouldUpdate is called, because the field has no
     * initializer.
     */
    public Boolean getShouldUpdate() {
        return shouldUpdate;
    }

    public void setShouldUpdate(Boolean shouldUpdate) {
        this.shouldUpdate = shouldUpdate;
    }

    public Yield getYieldSelected() {
        return yieldSelected;
    }

    public void setYieldSelected(Yield yieldSelected) {
        this.yieldSelected = yieldSelected;
    }

    public Boolean getRegionsCalledFromMainScreen() {
        return regionsCalledFromMainScreen;
    }

    public void setRegionsCalledFromMainScreen(Boolean regionsCalledFromMainScreen) {
        this.regionsCalledFromMainScreen = regionsCalledFromMainScreen;
    }

    public Boolean getGettingRegions() {
        return gettingRegions;
    }

    public void setGettingRegions(Boolean gettingRegions) {
        this.gettingRegions = gettingRegions;
    }

    /**
     * Returns null until a spacing is stored. Callers must check for null before using the value
     * as a number.
     */
    public Float getFruitQualityXSpacingInPixels() {
        return fruitQualityXSpacingInPixels;
    }

    public void setFruitQualityXSpacingInPixels(Float fruitQualityXSpacingInPixels) {
        this.fruitQualityXSpacingInPixels = fruitQualityXSpacingInPixels;
    }
}
