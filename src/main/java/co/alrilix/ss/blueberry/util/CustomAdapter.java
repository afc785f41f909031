package co.alrilix.ss.blueberry.util;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemSectionGrey50;

import java.util.ArrayList;

/**
 * Adapter of the A-Z cultivar list. Its sections for the fast scroller are the letters of the
 * list's grey section rows, in the order they appear.
 */
public class CustomAdapter extends ArrayAdapter<Item> implements SectionIndexer {

    public CustomAdapter(Context context, int resource, ArrayList<Item> items) {
        super(context, resource, items);
    }

    @Override
    public Object[] getSections() {
        // Rebuilt on every call. Its order must match the counting in the two methods below.
        ArrayList<String> sections = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            Item item = getItem(i);
            // Row types are compared with the resource id R.integer.list_item_section_grey50, so
            // every section row must carry exactly that type.
            if (item.getType() == R.integer.list_item_section_grey50) {
                // The cast throws if a section row's item is not a ListItemSectionGrey50.
                sections.add(((ListItemSectionGrey50) item.getItem()).getFirstText());
            }
        }
        return sections.toArray(new String[0]);
    }

    /**
     * Position of the section row that starts the given section.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        int section = -1;
        int lastSectionPosition = 0;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getType() == R.integer.list_item_section_grey50) {
                section++;
                lastSectionPosition = i;
                if (section == sectionIndex) {
                    return i;
                }
            }
        }
        // An index past the last section gives the last section row, and a list with no section
        // rows gives 0.
        return lastSectionPosition;
    }

    /**
     * Section that the row at the given position belongs to.
     */
    @Override
    public int getSectionForPosition(int position) {
        int section = -1;
        for (int i = 0; i < getCount() && i <= position; i++) {
            if (getItem(i).getType() == R.integer.list_item_section_grey50) {
                section++;
            }
        }
        // Rows before the first section row count as section 0.
        return Math.max(section, 0);
    }
}
