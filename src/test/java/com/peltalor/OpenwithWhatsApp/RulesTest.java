/*
 * Checks the rules behind the screens without launching an activity: MainActivity's dial-code
 * lookups in both directions and NumberDatabase's insert, order, duplicate, delete and upgrade
 * behaviour.
 */
package com.peltalor.OpenwithWhatsApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteConstraintException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dialCodesAreLookedUpBothWays() {
        // Country codes are trimmed before lookup; unknown ones give null.
        assertEquals("44", MainActivity.getDialCode(app, " GB "));
        assertNull(MainActivity.getDialCode(app, "ZZ"));
        // Shared codes give the country that owns them.
        assertEquals("US", MainActivity.getIsoForDialCode(app, "1"));
        // Dial codes are trimmed as well.
        assertEquals("RU", MainActivity.getIsoForDialCode(app, " 7 "));
        assertNull(MainActivity.getIsoForDialCode(app, "999"));
        assertTrue(MainActivity.isDialCodeKnown(app, "49 "));
        // Only whole codes count: 4 begins 44 and 49 but is no code itself.
        assertFalse(MainActivity.isDialCodeKnown(app, "4"));
    }

    @Test
    public void databaseKeepsDistinctNumbersNewestFirst() {
        NumberDatabase database = new NumberDatabase(app);
        // insertNumber returns the new row id, used below for lookup and delete.
        long first = database.insertNumber(new NumberEntry("111"));
        database.insertNumber(new NumberEntry("222"));
        // A number already stored is rejected with an exception, not saved twice.
        assertThrows(SQLiteConstraintException.class, () -> database.insertNumber(new NumberEntry("111")));
        List<NumberEntry> numbers = database.getAllNumbers();
        assertEquals("222", numbers.get(0).getNumber());
        assertEquals("111", numbers.get(1).getNumber());
        assertEquals("111", database.getNumber((int) first).getNumber());

        // deleteNumber takes the id as a string.
        database.deleteNumber(String.valueOf(first));
        assertEquals(1, database.getAllNumbers().size());

        // Upgrading from version 4 to 5 leaves no saved numbers.
        database.onUpgrade(database.getWritableDatabase(), 4, 5);
        assertEquals(0, database.getAllNumbers().size());
    }
}
