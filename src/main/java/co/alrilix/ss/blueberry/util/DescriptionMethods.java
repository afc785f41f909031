/*
 * Turns model objects and numbers into display and share text for the app. Numbers go through
 * DecimalFormat with US symbols, so the decimal point stays '.' on every device. The three share
 * builders each assemble a plain-text message in a fixed order: header, description, sections with
 * bullet items, resources, then a footer with the app download link. The cultivar builder picks a
 * layout per section from its two-letter type code, and it calls back into setDescriptionDouble
 * and the date helper for yield and quality figures. The rest are small helpers: image names from
 * labels, initials from a person's name, italic-aware scientific names, and a connectivity check.
 */
package co.alrilix.ss.blueberry.util;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.Cultivar;
import co.alrilix.ss.blueberry.model.CultivarItem;
import co.alrilix.ss.blueberry.model.CultivarListing;
import co.alrilix.ss.blueberry.model.CultivarResource;
import co.alrilix.ss.blueberry.model.CultivarSection;
import co.alrilix.ss.blueberry.model.Damage;
import co.alrilix.ss.blueberry.model.DamageResource;
import co.alrilix.ss.blueberry.model.DamageSection;
import co.alrilix.ss.blueberry.model.DamageSectionItem;
import co.alrilix.ss.blueberry.model.EmojiData;
import co.alrilix.ss.blueberry.model.HydrogenCyanamide;
import co.alrilix.ss.blueberry.model.MachineHarvestability;
import co.alrilix.ss.blueberry.model.Notification;
import co.alrilix.ss.blueberry.model.NotificationResource;
import co.alrilix.ss.blueberry.model.NotificationSection;
import co.alrilix.ss.blueberry.model.NotificationSectionItem;
import co.alrilix.ss.blueberry.model.ProductionSystem;
import co.alrilix.ss.blueberry.model.QualityData;
import co.alrilix.ss.blueberry.model.Region;
import co.alrilix.ss.blueberry.model.ScientificName;
import co.alrilix.ss.blueberry.model.Yield;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;

public class DescriptionMethods {

	/**
	 * Shared singleton that supplies the null placeholder, the number and date patterns, and the
	 * download URL that ends every share text.
	 */
	AppDelegate appDelegate = AppDelegate.getInstance();
	/**
	 * Context used to resolve string resources such as the "and", "resources", "average" and
	 * footer texts inside the builders.
	 */
	Context mContext;

	/**
	 * Built in the constructor from the same context; it fills damageEmojis once per instance.
	 */
	EmojiMethods emojiMethods;
	/**
	 * Used only by the "PY" yield case to render start and end dates with the year pattern.
	 */
	DateMethods dateMethods;
	ArrayList<EmojiData> damageEmojis;

	private static final String TAG = DescriptionMethods.class.getSimpleName();

	/**
	 * mContext is assigned first because both helpers are built from it right after.
	 */
	public DescriptionMethods(Context context) {
		mContext = context;

		dateMethods = new DateMethods(mContext);
		emojiMethods = new EmojiMethods(mContext);
		damageEmojis = emojiMethods.damageEmojis();
	}

	/**
	 * Null gives appDelegate.nullValueDescription instead of a number, so callers can show a
	 * placeholder. For example, 1234.5 with pattern "#,##0.00" gives "1,234.50".
	 */
	public String setDescriptionDouble(Double value, String format) {
		String descriptionText = appDelegate.nullValueDescription;

		if (value != null) {

			// Symbols are pinned to Locale.US, so a device set to a comma-decimal locale still
			// prints "3.5" and not "3,5".
			DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
			decimalFormatSymbols.setDecimalSeparator('.');
			DecimalFormat decimalFormat = new DecimalFormat(format, decimalFormatSymbols);

			descriptionText = decimalFormat.format(value);
		}

		return descriptionText;
	}

	/**
	 * Takes a primitive float, so there is no null branch and no placeholder; otherwise it formats
	 * the same way as setDescriptionDouble.
	 */
	public String setDescriptionFloat(float value, String format) {

		DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
		decimalFormatSymbols.setDecimalSeparator('.');
		DecimalFormat decimalFormat = new DecimalFormat(format, decimalFormatSymbols);
		String descriptionText = decimalFormat.format(value);

		return descriptionText;
	}

	/**
	 * Same contract as setDescriptionDouble for Integer values: null yields the placeholder, and a
	 * value is formatted with '.' as the decimal separator.
	 */
	public String setDescriptionInteger(Integer value, String format) {
		String descriptionText = appDelegate.nullValueDescription;

		if (value != null) {

			DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
			decimalFormatSymbols.setDecimalSeparator('.');
			DecimalFormat decimalFormat = new DecimalFormat(format, decimalFormatSymbols);

			descriptionText = decimalFormat.format(value);
		}

		return descriptionText;
	}

	/**
	 * Builds a file-style name from a label. Accents are stripped first, '%' becomes "percent",
	 * ',' ':' '?' and '"' are removed, '/' becomes '_' and spaces become '-'. For example, "Açaí
	 * 50%/Mix" gives "Acai-50percent_Mix".
	 */
	public String getImageName(String originalString) {
		String editedString = removeSymbols(originalString);

		if (editedString.contains("%")) {
			editedString = editedString.replace("%", "percent");
		}

		if (editedString.contains(",")) {
			editedString = editedString.replace(",", "");
		}

		if (editedString.contains(":")) {
			editedString = editedString.replace(":", "");
		}

		if (editedString.contains("?")) {
			editedString = editedString.replace("?", "");
		}

		if (editedString.contains("/")) {
			editedString = editedString.replace("/", "_");
		}

		if (editedString.contains("\"")) {
			editedString = editedString.replace("\"", "");
		}

		// Spaces are replaced last, so any spaces left beside removed punctuation still become
		// hyphens.
		editedString = editedString.replace(" ", "-");

		return editedString;
	}

	// Decomposes accented characters and drops everything outside ASCII
	public String removeSymbols(String input) {
		// For example, "Café" becomes "Cafe". Letters with no ASCII base form, such as non-Latin
		// script, disappear entirely rather than being transliterated.
		String nfdNormalizedString = Normalizer.normalize(input, Normalizer.Form.NFD);

		return nfdNormalizedString.replaceAll("[^\\p{ASCII}]", "");
	}

	/**
	 * Returns true when at least one network known to ConnectivityManager reports
	 * NET_CAPABILITY_INTERNET. No networks means false. It uses the context passed in, not
	 * mContext.
	 */
	public boolean checkInternetConnection(Context context) {
		boolean thereInternetStatus = false;
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		Network[] allNetworks = mConnectivityManager.getAllNetworks();

		if (allNetworks.length > 0) {
			for (Network mNetwork : allNetworks) {
				NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(mNetwork);

				// The loop has no break, so every network is checked, but a single match is enough
				// for true.
				if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
					thereInternetStatus = true;
				}
			}
		}

		return thereInternetStatus;
	}

	/**
	 * Returns up to two initials: the first letter of the first word and of the last word. "Maria
	 * Silva" gives "MS", "Ana" gives "A", and blank input gives "...".
	 */
	public String getFirstLetters(String text) {
		String nameFirstLetters = "...";
		String nameCleared = "";
		String[] nameWords;

		text = text.trim();

		if (text.length() > 0) {
			// Honorifics and connecting words are stripped before splitting so they don't supply
			// an initial.
			nameCleared = text.replaceAll("\\bDr. |Dra. | de | da | do | di | du | des | das | dos | dis | dus\\b", "");
			nameWords = nameCleared.split(" ");

			// Only the first and last words count, so middle names never appear in the result.
			nameFirstLetters = "" + nameWords[0].charAt(0);

			if (nameWords.length > 1) {
				nameFirstLetters += nameWords[nameWords.length - 1].charAt(0);
			}
		}

		return nameFirstLetters;
	}

	/**
	 * Concatenates every scientific name and its optional suffix. Each piece is italic or normal
	 * according to its own flag, and the pieces are joined as a readable list. Returns null, not
	 * an empty builder, when the damage has no scientific names, so callers must check for null
	 * before setting text.
	 */
	public SpannableStringBuilder getScientificNameAndSuffix(Damage mDamage) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		Integer position = 1;
		SpannableString spannableString;

		if (mDamage.getScientificNames().size() > 0) {
			for (int i = 0; i < mDamage.getScientificNames().size(); i++) {
				ScientificName scientificName = mDamage.getScientificNames().get(i);

				if (scientificName.getName() != null) {
					spannableString = new SpannableString(scientificName.getName());
					// The span covers exactly the name's characters. SPAN_EXCLUSIVE_EXCLUSIVE
					// keeps the style from spreading onto text appended afterwards.
					spannableString.setSpan(new StyleSpan(scientificName.getItalicized() ? Typeface.ITALIC : Typeface.NORMAL), 0, scientificName.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(spannableString);
				}
				if (scientificName.getSuffix() != null) {
					// The leading space is part of the suffix span, so it is styled the same way
					// as the suffix.
					String value = " " + scientificName.getSuffix();
					spannableString = new SpannableString(value);
					spannableString.setSpan(new StyleSpan(scientificName.getSuffixItalicized() ? Typeface.ITALIC : Typeface.NORMAL), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(spannableString);
				}

				// The counter starts at 1, so the "and" goes after the second-to-last name and
				// commas go before it. With three names A, B, C: position 1 appends ", ", position
				// 2 appends " and ", position 3 appends nothing, giving "A, B and C". With two
				// names the result is "A and B".
				if (mDamage.getScientificNames().size() > 1) {
					if (position == mDamage.getScientificNames().size() - 1) {
						String value = " " + mContext.getString(R.string.and) + " ";
						spannableString = new SpannableString(value);
						spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(spannableString);
					} else if (position < mDamage.getScientificNames().size()) {
						spannableString = new SpannableString(", ");
						spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(spannableString);
					}
				}

				position++;
			}

			return ssb;
		} else {
			return null;
		}
	}

	/**
	 * Builds a plain-text message for a damage entry. The order is: name, scientific name on its
	 * own line, description, each section as "Name:" followed by "- item" lines, a resources list
	 * with links in parentheses, then the app footer. A null damage still produces a message
	 * containing only the footer.
	 */
	public String getDamageShareText(Damage mDamage) {
		String name = "";

		if (mDamage != null && mDamage.getName() != null) {
			name = mDamage.getName();
		}

		String scientificName = "";
		String subCategoryText = "";

		if (mDamage != null && mDamage.getScientificName() != null) {
			scientificName = mDamage.getScientificName().toString();
		}

		if (mDamage != null && mDamage.getDamageSubCategory() != null && mDamage.getDamageSubCategory().getName() != null) {
			subCategoryText = mDamage.getDamageSubCategory().getName();
		}

		String scientificNameAndSuffix = "";

		if (!scientificName.equals("")) {
			scientificNameAndSuffix = "\n" + scientificName;
		}

		// Three newlines set the header apart from the body. When there is no scientific name, the
		// header is just the name and a space.
		String shareText = name + " " + scientificNameAndSuffix + "\n\n\n";

		if (mDamage != null && mDamage.getDescription() != null) {
			shareText += mDamage.getDescription() + "\n\n";
		}
		// Each section item gets a blank line after it. A section with a null name still prints a
		// lone ":" line.
		if (mDamage != null && mDamage.getDamageSections().size() > 0) {
			for (int i = 0; i < mDamage.getDamageSections().size(); i++) {
				DamageSection damageSection = mDamage.getDamageSections().get(i);
				String name2 = "";
				if (damageSection.getName() != null) {
					name2 = damageSection.getName();
				}
				shareText += name2 + ":" + "\n";

				if (damageSection.getDamageSectionItems().size() > 0) {
					for (int j = 0; j < damageSection.getDamageSectionItems().size(); j++) {
						String description = "";
						DamageSectionItem damageSectionItem = damageSection.getDamageSectionItems().get(j);

						if (damageSectionItem.getDescription() != null) {
							description = damageSectionItem.getDescription().trim();
						}

						shareText += "- " + description + "\n\n";
					}
				}
			}
		}
		// The resources heading is added only when at least one resource exists. A resource
		// without a link leaves an empty line where the URL would be.
		if (mDamage != null && mDamage.getDamageResources().size() > 0) {
			shareText += mContext.getString(R.string.resources) + ":" + "\n";

			for (int i = 0; i < mDamage.getDamageResources().size(); i++) {
				DamageResource damageResource = mDamage.getDamageResources().get(i);
				String title = "";
				String resourceUrl = "";

				if (damageResource.getTitle() != null) {
					title = damageResource.getTitle();
				}

				if (damageResource.getLink() != null) {
					resourceUrl = "(" + damageResource.getLink() + ")";
				}

				shareText += "- " + title + "\n" + resourceUrl + "\n\n";
			}
		}

		// The footer is always appended. The final trim removes the trailing newlines and the
		// leading space left by empty fields.
		shareText += mContext.getString(R.string.via_blueberry_growers_guide_app);
		shareText += "\n\n" + mContext.getString(R.string.download_the_app) + "\n" + appDelegate.getDownloadAppUrl();

		return shareText.trim();
	}

	/**
	 * Same layout as getDamageShareText, but the header is the title with the source on the second
	 * line, built from the notification's own sections and resources. A null notification yields
	 * just the footer.
	 */
	public String getNotificationShareText(Notification mNotification) {
		String title = "";
		String source = "";

		if (mNotification != null && mNotification.getTitle() != null) {
			title = mNotification.getTitle();
		}

		if (mNotification != null && mNotification.getSource() != null) {
			source = mNotification.getSource();
		}

		String shareText = title + " " + "\n" + source + "\n\n\n";

		if (mNotification != null && mNotification.getDescription() != null) {
			shareText += mNotification.getDescription() + "\n\n";
		}
		if (mNotification != null && mNotification.getNotificationSections().size() > 0) {
			for (int i = 0; i < mNotification.getNotificationSections().size(); i++) {
				NotificationSection notificationSection = mNotification.getNotificationSections().get(i);
				String name2 = "";
				if (notificationSection.getName() != null) {
					name2 = notificationSection.getName();
				}
				shareText += name2 + ":" + "\n";

				if (notificationSection.getNotificationSectionItems().size() > 0) {
					for (int j = 0; j < notificationSection.getNotificationSectionItems().size(); j++) {
						String description = "";
						NotificationSectionItem notificationSectionItem = notificationSection.getNotificationSectionItems().get(j);

						if (notificationSectionItem.getDescription() != null) {
							description = notificationSectionItem.getDescription().trim();
						}

						shareText += "- " + description + "\n\n";
					}
				}
			}
		}
		if (mNotification != null && mNotification.getNotificationResources().size() > 0) {
			shareText += mContext.getString(R.string.resources) + ":" + "\n";

			for (int i = 0; i < mNotification.getNotificationResources().size(); i++) {
				NotificationResource notificationResource = mNotification.getNotificationResources().get(i);
				String title2 = "";
				String resourceUrl = "";

				if (notificationResource.getTitle() != null) {
					title2 = notificationResource.getTitle();
				}

				if (notificationResource.getLink() != null) {
					resourceUrl = "(" + notificationResource.getLink() + ")";
				}

				shareText += "- " + title2 + "\n" + resourceUrl + "\n\n";
			}
		}

		shareText += mContext.getString(R.string.via_blueberry_growers_guide_app);
		shareText += "\n\n" + mContext.getString(R.string.download_the_app) + "\n" + appDelegate.getDownloadAppUrl();

		return shareText.trim();
	}

	/**
	 * Builds the share text for a cultivar. The header has the name and optional tracking number,
	 * then the type name and the patent. Each section follows with a layout chosen by its type
	 * code, and the standard footer comes last. Items must match their section's code: for
	 * example, every "FP" item must be a CultivarListing, or the cast throws ClassCastException.
	 */
	public String getCultivarShareText(Cultivar mCultivar) {
		String name = "";

		if (mCultivar != null && mCultivar.getName() != null) {
			name = mCultivar.getName();
		}

		// The tracking number is added only when it is non-blank, so "Name 123" or just "Name"
		// ends the first line.
		String shareText = name + (mCultivar != null && mCultivar.getTrackingNumber() != null && !mCultivar.getTrackingNumber().trim().isEmpty() ? " " + mCultivar.getTrackingNumber() + "\n" : "\n");
		shareText += mCultivar != null && mCultivar.getType() != null ? mCultivar.getType().getName() + "\n" : "";
		// A patent adds three newlines after it; without one, two newlines still separate the
		// header from the sections.
		shareText += mCultivar != null && mCultivar.getPatent() != null ? mCultivar.getPatent() + "\n\n\n" : "\n\n";

		if (mCultivar != null && mCultivar.getSections().size() > 0) {
			for (int i = 0; i < mCultivar.getSections().size(); i++) {
				CultivarSection cultivarSection = mCultivar.getSections().get(i);

				// "DE" sections print their items with no "Name:" heading. Every other code gets a
				// heading line, unless the section name is null.
				switch (cultivarSection.getType()) {
					case "DE":
						break;
					default:
						shareText += cultivarSection.getName() != null ? cultivarSection.getName() + ":" + "\n" : "";
						break;
				}

				// A section with a null or empty item list gets a single "no data available"
				// bullet instead.
				if (cultivarSection.getCultivarItems() != null && cultivarSection.getCultivarItems().size() > 0) {
					for (int j = 0; j < cultivarSection.getCultivarItems().size(); j++) {
						switch (cultivarSection.getType()) {
							case "FP":
								CultivarListing cultivarListing = (CultivarListing) cultivarSection.getCultivarItems().get(j);
								String cultivarListName = cultivarListing.getName() != null ? "• " + cultivarListing.getName().trim() : "";
								String cultivarListDescription = cultivarListing.getDescr() != null ? " (" + cultivarListing.getDescr().trim() + ")" : "";
								// The last item of a section ends with a blank line, which
								// separates it from the next section's heading. This pattern
								// repeats in every case below.
								String separator = j == cultivarSection.getCultivarItems().size() - 1 ? "\n\n" : "\n";

								shareText += cultivarListName + cultivarListDescription + separator;
								break;
							case "SF":
								// "SF" lists can mix sub-cultivars and plain items. Sub-cultivars
								// show the name, tracking number and regions, while plain items
								// show only their description.
								if (cultivarSection.getCultivarItems().get(j) instanceof Cultivar) {
									Cultivar subCultivar = (Cultivar) cultivarSection.getCultivarItems().get(j);
									String name2 = subCultivar.getName() != null ? subCultivar.getName() : "";

									String description2 = null;
									if (subCultivar.getRegions() != null && subCultivar.getRegions().size() > 0) {
										for (int k = 0; k < subCultivar.getRegions().size(); k++) {
											Region region = subCultivar.getRegions().get(k);

											// Regions are joined inside one pair of parentheses.
											// North, South and East give "(North, South, East)",
											// and a single region gives "(North)".
											if (subCultivar.getRegions().size() > 1) {
												if (k == 0) {
													description2 = "(" + region.getName().trim();
												} else if (k == subCultivar.getRegions().size() - 1) {
													description2 += ", " + region.getName().trim() + ")";
												} else {
													description2 += ", " + region.getName().trim();
												}
											} else {
												description2 = "(" + region.getName().trim() + ")";
											}
										}
									}

									// The tracking number is trimmed here, unlike in the header
									// line.
									shareText += "• " + name2 + (subCultivar.getTrackingNumber() != null && !subCultivar.getTrackingNumber().trim().isEmpty() ? " " + subCultivar.getTrackingNumber().trim() : "");
									shareText += description2 != null ? " " + description2 : "";
									shareText += j == cultivarSection.getCultivarItems().size() - 1 ? "\n\n" : "\n";
								} else {
									CultivarItem cultivarItem = (CultivarItem) cultivarSection.getCultivarItems().get(j);
									shareText += cultivarItem.getDescr() != null ? "• " + cultivarItem.getDescr().trim() : "";
									shareText += j == cultivarSection.getCultivarItems().size() - 1 ? "\n\n" : "\n";
								}
								break;
							case "PS":
								ProductionSystem productionSystem = (ProductionSystem) cultivarSection.getCultivarItems().get(j);
								String productionSystemName = productionSystem.getName() != null ? "• " + productionSystem.getName().trim() : "";
								String productionSystemDescription = productionSystem.getDescr() != null ? " (" + productionSystem.getDescr().trim() + ")" : "";
								String separator2 = j == cultivarSection.getCultivarItems().size() - 1 ? "\n\n" : "\n";

								shareText += productionSystemName + productionSystemDescription + separator2;
								break;
							case "AI":
								CultivarItem cultivarItem4 = (CultivarItem) cultivarSection.getCultivarItems().get(j);
								String cultivarItemDescription2 = cultivarItem4.getDescr() != null ? "• " + cultivarItem4.getDescr().trim() : "";
								String separator5 = j == cultivarSection.getCultivarItems().size() - 1 ? "\n\n" : "\n";

								shareText += cultivarItemDescription2 + separator5;
								break;
							case "DE":
								CultivarItem cultivarItem6 = (CultivarItem) cultivarSection.getCultivarItems().get(j);
								String cultivarItemDescription4 = cultivarItem6.getDescr() != null ? cultivarItem6.getDescr().trim() : "";
								String separator7 = j == cultivarSection.getCultivarItems().size() - 1 ? "\n\n" : "\n";

								shareText += cultivarItemDescription4 + separator7;
								break;
							// A yield line reads like "(2019 - 2020): F - T unit, average: A
							// unit". F, T and A are the values formatted with the one-decimal
							// pattern.
							case "PY":
								Yield yield = (Yield) cultivarSection.getCultivarItems().get(j);

								String startDateYear = dateMethods.dateToString(yield.getStartDate(), appDelegate.getDateFormatYear());
								String endDateYear = dateMethods.dateToString(yield.getEndDate(), appDelegate.getDateFormatYear());

								String dateText = "";
								// When both dates fall in the same year, the range collapses to
								// "(2019)".
								if (startDateYear.equals(endDateYear)) {
									dateText = "(" + startDateYear + ")";
								} else {
									dateText = "(" + startDateYear + " - " + endDateYear + ")";
								}

								if (yield.getValueFrom() != null) {
									if (dateText.length() > 0) {
										dateText += ": " + setDescriptionDouble(yield.getValueFrom(), appDelegate.getPrecisionFormatOne());
									} else {
										dateText += " " + setDescriptionDouble(yield.getValueFrom(), appDelegate.getPrecisionFormatOne());
									}
								}
								if (yield.getValueTo() != null) {
									if (dateText.length() > 0) {
										if (yield.getValueFrom() != null) {
											dateText += " - " + setDescriptionDouble(yield.getValueTo(), appDelegate.getPrecisionFormatOne());
										} else {
											// When only the to-value exists, it follows the dates
											// with a colon, as a from-value would.
											dateText += ": " + setDescriptionDouble(yield.getValueTo(), appDelegate.getPrecisionFormatOne());
										}
									} else {
										dateText += " " + setDescriptionDouble(yield.getValueTo(), appDelegate.getPrecisionFormatOne());
									}
								}
								// The unit is printed only when a non-blank abbreviation exists
								// and at least one of the range values was printed.
								if (yield.getValueUnit() != null && yield.getValueUnit().getAbbreviation() != null && !yield.getValueUnit().getAbbreviation().trim().isEmpty() && (yield.getValueFrom() != null || yield.getValueTo() != null)) {
									dateText += " " + yield.getValueUnit().getAbbreviation();
								}

								// The average follows a ":" when no range was printed and a ","
								// otherwise. The unit is repeated after the average when it is
								// non-blank.
								if (yield.getAverage() != null) {
									if (yield.getValueUnit() != null && yield.getValueUnit().getAbbreviation() != null && !yield.getValueUnit().getAbbreviation().trim().isEmpty()) {
										if (yield.getValueFrom() == null && yield.getValueTo() == null) {
											dateText += ":" + " " + mContext.getString(R.string.average) + ": " + setDescriptionDouble(yield.getAverage(), appDelegate.getPrecisionFormatOne()) + " " + yield.getValueUnit().getAbbreviation();
										} else {
											dateText += "," + " " + mContext.getString(R.string.average) + ": " + setDescriptionDouble(yield.getAverage(), appDelegate.getPrecisionFormatOne()) + " " + yield.getValueUnit().getAbbreviation();
										}
									} else {
										if (yield.getValueFrom() == null && yield.getValueTo() == null) {
											dateText += ":" + " " + mContext.getString(R.string.average) + ": " + setDescriptionDouble(yield.getAverage(), appDelegate.getPrecisionFormatOne());
										} else {
											dateText += "," + " " + mContext.getString(R.string.average) + ": " + setDescriptionDouble(yield.getAverage(), appDelegate.getPrecisionFormatOne());
										}
									}
								}

								// The yield's region name, when present, is appended in
								// parentheses after the figures.
								String regionText = yield.getRegion() != null && yield.getRegion().getName() != null ? " (" + yield.getRegion().getName() + ")" : "";
								String separator16 = j == cultivarSection.getCultivarItems().size() - 1 ? "\n\n" : "\n";

								shareText += "• " + dateText + regionText + separator16;

								break;
							case "FQ":
								// A quality line reads like "Firmness: F - T unit, average: A unit
								// (note)". All numbers use a pattern chosen by the quality's
								// decimal count.
								QualityData qualityData = (QualityData) cultivarSection.getCultivarItems().get(j);
								String format3 = appDelegate.getPrecisionFormatGeneral();

								// A decimal count of 0 to 3 selects the matching pattern. Any
								// other count, or a missing quality or count, keeps the general
								// pattern.
								if (qualityData.getQuality() != null && qualityData.getQuality().getDecimals() != null) {
									switch (qualityData.getQuality().getDecimals()) {
										case 0:
											format3 = appDelegate.getPrecisionFormatZero();
											break;
										case 1:
											format3 = appDelegate.getPrecisionFormatOne();
											break;
										case 2:
											format3 = appDelegate.getPrecisionFormatTwo();
											break;
										case 3:
											format3 = appDelegate.getPrecisionFormatThree();
											break;
										default:
											format3 = appDelegate.getPrecisionFormatGeneral();
											break;
									}
								}

								String text = "";

								if (qualityData.getValueFrom() != null) {
									// The name is printed even when there is no from-value, so
									// text is empty after this step only without a quality.
									text = (qualityData.getQuality() != null ? qualityData.getQuality().getName() : "") + ": " + setDescriptionDouble(qualityData.getValueFrom(), format3);
								} else {
									text = qualityData.getQuality() != null ? qualityData.getQuality().getName() + "" : "";
								}

								// When only the to-value exists, the output is "Name: T". Without
								// a quality name, the bare number stands alone.
								if (qualityData.getValueTo() != null) {
									if (text.length() > 0) {
										if (qualityData.getValueFrom() != null) {
											text += " - " + setDescriptionDouble(qualityData.getValueTo(), format3);
										} else {
											text += ": " + setDescriptionDouble(qualityData.getValueTo(), format3);
										}
									} else {
										text += setDescriptionDouble(qualityData.getValueTo(), format3);
									}
								}

								// Unlike yields, a blank but non-null abbreviation still adds a
								// trailing space here.
								if (qualityData.getValueUnit() != null && qualityData.getValueUnit().getAbbreviation() != null && (qualityData.getValueFrom() != null || qualityData.getValueTo() != null)) {
									text += " " + qualityData.getValueUnit().getAbbreviation();
								}

								if (qualityData.getAverage() != null) {
									// Same separator rule as yields: a ":" when no range was
									// printed, and a "," otherwise.
									String char1 = qualityData.getValueFrom() == null && qualityData.getValueTo() == null ? ":" : ",";

									if (qualityData.getValueUnit() != null && qualityData.getValueUnit().getAbbreviation() != null) {
										text += char1 + " " + mContext.getString(R.string.average) + ": " + setDescriptionDouble(qualityData.getAverage(), format3) + " " + qualityData.getValueUnit().getAbbreviation();
									} else {
										text += char1 + " " + mContext.getString(R.string.average) + ": " + setDescriptionDouble(qualityData.getAverage(), format3);
									}
								}

								if (qualityData.getDescr() != null && qualityData.getDescr().length() > 0) {
									// A description with no figures reads "Name: (note)". After
									// figures it reads "... unit (note)", with no colon.
									String char0 = qualityData.getValueFrom() == null && qualityData.getValueTo() == null && qualityData.getAverage() == null ? ":" : "";

									text += char0 + " (" + qualityData.getDescr().trim() + ")";
								}

								String separator3 = j == cultivarSection.getCultivarItems().size() - 1 ? "\n\n" : "\n";

								shareText += "• " + text + separator3;
								break;
							case "DS":
							case "DI":
								// Disease and insect sections list linked damages as "• Name
								// (scientific name)". Other items are CultivarItems whose own type
								// decides the format.
								if (cultivarSection.getCultivarItems().get(j) instanceof Damage) {
									Damage damage = (Damage) cultivarSection.getCultivarItems().get(j);
									String damageName = "";

									if (damage != null && damage.getName() != null) {
										damageName = damage.getName();
									}

									String damageScientificName = "";

									if (damage != null && damage.getScientificName() != null && !damage.getScientificName().equals("")) {
										damageScientificName = damage.getScientificName().toString();
									}

									String separator4 = j == cultivarSection.getCultivarItems().size() - 1 ? "\n\n" : "\n";

									shareText += "• " + damageName + " (" + damageScientificName + ")" + separator4;
								} else {
									CultivarItem cultivarItem5 = (CultivarItem) cultivarSection.getCultivarItems().get(j);

									// A "DE" item is shown as a parenthesised note without a
									// bullet. Any other item type is shown as a bulleted
									// description.
									switch (cultivarItem5.getType()) {
										case "DE":
											String cultivarItemDescription5 = cultivarItem5.getDescr() != null ? "(" + cultivarItem5.getDescr().trim() + ")" : "";
											String separator6 = j == cultivarSection.getCultivarItems().size() - 1 ? "\n\n" : "\n";

											shareText += cultivarItemDescription5 + separator6;
											break;
										default:
											String cultivarItemDescription3 = cultivarItem5.getDescr() != null ? "• " + cultivarItem5.getDescr().trim() : "";
											String separator4 = j == cultivarSection.getCultivarItems().size() - 1 ? "\n\n" : "\n";

											shareText += cultivarItemDescription3 + separator4;
											break;
									}
								}
								break;
							// Hydrogen cyanamide, machine harvestability and region entries share
							// one format: "• Name (description)". Each part is dropped when null.
							case "HC":
								HydrogenCyanamide hydrogenCyanamide = (HydrogenCyanamide) cultivarSection.getCultivarItems().get(j);
								String shareText7 = hydrogenCyanamide.getName() != null ? "• " + hydrogenCyanamide.getName().trim() : "";
								shareText7 += hydrogenCyanamide.getDescr() != null ? " (" + hydrogenCyanamide.getDescr().trim() + ")" : "";
								shareText7 += j == cultivarSection.getCultivarItems().size() - 1 ? "\n\n" : "\n";

								shareText += shareText7;
								break;
							case "MH":
								MachineHarvestability machineHarvestability = (MachineHarvestability) cultivarSection.getCultivarItems().get(j);
								String shareText8 = machineHarvestability.getName() != null ? "• " + machineHarvestability.getName().trim() : "";
								shareText8 += machineHarvestability.getDescr() != null ? " (" + machineHarvestability.getDescr().trim() + ")" : "";
								shareText8 += j == cultivarSection.getCultivarItems().size() - 1 ? "\n\n" : "\n";

								shareText += shareText8;
								break;
							case "RE":
								Region region = (Region) cultivarSection.getCultivarItems().get(j);
								String regionName = region.getName() != null ? "• " + region.getName().trim() : "";
								regionName += region.getDescr() != null ? " (" + region.getDescr().trim() + ")" : "";
								regionName += j == cultivarSection.getCultivarItems().size() - 1 ? "\n\n" : "\n";

								shareText += regionName;
								break;
							// A resource shows its title on one line and the link in parentheses
							// on the next. The whole resource counts as one item for the last-item
							// blank line.
							case "RS":
								CultivarResource cultivarResource = (CultivarResource) cultivarSection.getCultivarItems().get(j);
								String title9 = "";
								String resourceUrl9 = "";

								if (cultivarResource.getTitle() != null) {
									title9 = cultivarResource.getTitle();
								}

								if (cultivarResource.getLink() != null) {
									resourceUrl9 = "(" + cultivarResource.getLink() + ")";
								}

								String separator10 = j == cultivarSection.getCultivarItems().size() - 1 ? "\n\n" : "\n";

								shareText += "• " + title9 + "\n" + resourceUrl9 + separator10;
								break;
						}
					}
				} else {
					// This bullet replaces the items, so the section still ends with a blank line
					// before the next heading.
					shareText += ("• " + mContext.getString(R.string.no_data_available) + "\n\n");
				}
			}
		}

		// Every cultivar share ends with the same two footer lines as the damage and notification
		// texts.
		shareText += mContext.getString(R.string.via_blueberry_growers_guide_app);
		shareText += "\n\n" + mContext.getString(R.string.download_the_app) + "\n" + appDelegate.getDownloadAppUrl();

		return shareText.trim();
	}
}
