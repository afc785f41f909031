/*
 * Describes a selectable row with a main text, a right-hand text, a tag, and City, Country and
 * State references for the place the row stands for. All three place fields start null and can be
 * set independently; the class keeps no rule that only one is filled. The type id defaults to this
 * row kind and hideTapEffect defaults to false.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.City;
import co.alrilix.ss.blueberry.model.Country;
import co.alrilix.ss.blueberry.model.State;

/**
 * Selectable row with an optional text on the right; holds the city, country or state it selects.
 */
public class ListItemOptionRight {
    String firstText;
    /**
     * Null unless set; since this text is optional, a caller reading it must handle null.
     */
    String secondText;
    /**
     * Boxed and null until set.
     */
    Integer tag;
    City city;
    Country country;
    State state;
    Integer type = R.integer.list_item_option_right;
    Boolean hideTapEffect = false;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getHideTapEffect() {
        return hideTapEffect;
    }

    public void setHideTapEffect(Boolean hideTapEffect) {
        this.hideTapEffect = hideTapEffect;
    }
}
