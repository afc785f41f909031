/*
 * Fills the shared AppDelegate contact list synchronously with two fixed contacts whose fields all
 * come from string resources, so the text follows the device locale.
 */
package co.alrilix.ss.blueberry.get;

import android.content.Context;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.Contact;
import co.alrilix.ss.blueberry.util.AppDelegate;

import java.util.ArrayList;

public class GetContacts {

    AppDelegate appDelegate = AppDelegate.getInstance();

    Context mContext;

    public void get(Context context) {
        mContext = context;

        // A fresh list is installed first, so each call replaces earlier contacts instead of
        // appending duplicates; the adds below reach that list through getContacts.
        ArrayList<Contact> _contacts = new ArrayList<>();
        appDelegate.setContacts(_contacts);

        Contact contact1 = new Contact();
        // Ids are fixed at 1 and 2, matching the order in which the contacts are added.
        contact1.setContactId(1);
        contact1.setName(mContext.getString(R.string.PatricioMunoz));
        contact1.setOrganization(mContext.getString(R.string.UFL));
        contact1.setPosition(mContext.getString(R.string.MunozPosition));
        contact1.setDepartment(mContext.getString(R.string.DHS));
        contact1.setEmail(mContext.getString(R.string.MunozEmail));
        appDelegate.getContacts().add(contact1);

        Contact contact2 = new Contact();
        contact2.setContactId(2);
        contact2.setName(mContext.getString(R.string.DougPhillips));
        contact2.setOrganization(mContext.getString(R.string.UFL));
        contact2.setPosition(mContext.getString(R.string.PhillipsPosition));
        contact2.setDepartment(mContext.getString(R.string.GCREC));
        contact2.setEmail(mContext.getString(R.string.PhillipsEmail));
        appDelegate.getContacts().add(contact2);

    }
}
