/*
 * Checks FinalDb's raw-SQL helpers on a database made for each test: statements with no result
 * give an empty list, ? parameters bind strings, and a NULL column reads as blank text and 0.
 */
package net.tsz.afinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import org.robolectric.RuntimeEnvironment;

import net.tsz.afinal.db.sqlite.DbModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FinalDbTest {

	private FinalDb db;

	@Before
	public void setUp() {
		db = FinalDb.create(RuntimeEnvironment.getApplication(), "test.db");
	}

	@Test
	public void bindValuesSelectRowsAndNullReadsAsBlank() {
		List<DbModel> none = db.findDbModelListBySQL("create table t (typeid integer, name text, image text)");
		assertTrue(none.isEmpty());
		db.findDbModelListBySQL("insert into t values (5, 'a', null)");
		// The doubled quote is SQL's escape inside a literal; the bound parameter used for the
		// same value below needs none.
		db.findDbModelListBySQL("insert into t values (1, 'b''s', 'x.png')");

		List<DbModel> rows = db.findDbModelListBySQL("select * from t where typeid = ?", new String[] { "5" });
		assertEquals(1, rows.size());
		DbModel row = rows.get(0);
		assertEquals("a", row.getString("name"));
		// typeid comes back as the int 5 though it was matched through the string parameter "5".
		assertEquals(5, row.getInt("typeid"));
		assertTrue(TextUtils.isEmpty(row.getString("image")));
		assertTrue(TextUtils.isEmpty(row.get("image").toString()));
		assertEquals(0, row.getInt("image"));

		assertEquals("b's", db.findDbModelListBySQL("select name from t where name = ?", new String[] { "b's" }).get(0).getString("name"));
		assertEquals("x.png", db.findDbModelBySQL("select image from t where typeid = 1").getString("image"));
		// findDbModelBySQL gives null, not an empty model, when no row matches.
		assertNull(db.findDbModelBySQL("select image from t where typeid = 9"));
	}
}
