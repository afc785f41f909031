/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package co.alrilix.ss.blueberry.model;

public class EmojiData {
}
