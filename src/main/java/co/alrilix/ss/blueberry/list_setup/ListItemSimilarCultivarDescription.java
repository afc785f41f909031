package co.alrilix.ss.blueberry.list_setup;

/**
 * Row of description text in a similar-cultivars section. The cultivar detail adapter has no case
 * of its own for it, so it is drawn as a damage susceptibility description row: it keeps that
 * row's type (R.integer.list_item_damage_susceptibility_description) and, being a subclass, passes
 * the adapter's cast for that type.
 */
public class ListItemSimilarCultivarDescription extends ListItemDamageSusceptibilityDescription {
}
