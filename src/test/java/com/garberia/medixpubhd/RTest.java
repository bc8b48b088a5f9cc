/*
 * Checks the committed R class against the resource table: each id in the app's package must name
 * a resource of the same type and name. An id missing from the table is accepted only if no
 * resource of that name exists, and more than 100 ids must match overall.
 */
package com.garberia.medixpubhd;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.res.Resources;

/** R.java is committed: every id whose resource exists must resolve to a resource of the same type and name. */
@RunWith(RobolectricTestRunner.class)
public class RTest {

	@Test
	public void committedIdsMatchTheResourceTable() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			if (type.getSimpleName().equals("styleable")) continue;
			for (Field f : type.getFields()) {
				int id = f.getInt(null);
				// The top byte 0x7f marks the app package; other ids, such as framework ones, are
				// skipped.
				if (id >>> 24 != 0x7f) continue;
				String name = f.getName();
				int byName = res.getIdentifier(name, type.getSimpleName(), "com.garberia.medixpubhd");
				// Style names with dots appear in R with underscores, so a style such as
				// Theme_Dialog is looked up again as Theme.Dialog.
				if (byName == 0 && type.getSimpleName().equals("style"))
					byName = res.getIdentifier(name.replace('_', '.'), "style", "com.garberia.medixpubhd");
				String entry;
				try {
					entry = res.getResourceEntryName(id);
				} catch (Resources.NotFoundException e) {
					assertEquals(type.getSimpleName() + "/" + name + " is defined under another id", 0, byName);
					continue;
				}
				assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
				assertEquals(name, entry.replace('.', '_'));
				checked++;
			}
		}
		org.junit.Assert.assertTrue("no resource found", checked > 100);
	}
}
