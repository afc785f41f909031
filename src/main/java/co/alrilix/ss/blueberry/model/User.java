/*
 * Holds a user's profile: an id, first and last name, email, password, free-text locality,
 * country, state and city objects, and an auth token. Every field is null until its setter runs,
 * and nothing here validates or links the values.
 */
package co.alrilix.ss.blueberry.model;

public class User {

    Integer userId;
    String name;
    String lastname;
    String email;
    String password;
    /**
     * The locality is plain text kept apart from the city object, and neither is derived from the
     * other.
     */
    String locality;
    Country country;
    /**
     * Country, state and city are independent references, so setting one neither updates nor
     * clears the others, and the state need not belong to the country.
     */
    State state;
    City city;
    String authToken;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
