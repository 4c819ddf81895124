/*
 * Exercises DatabaseAdapter on the t_paihang ranking table and the infos table, and the three text
 * columns RankingActivity builds from the ranking rows.
 */
package com.oblevan.android.game.g20110726169;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ranking screen and the database under it. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	private DatabaseAdapter da = new DatabaseAdapter(RuntimeEnvironment.getApplication());

	private void insert(String name, int guankashu) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("guankashu", guankashu);
		// The time text is derived from guankashu, so each date line can be matched to its score.
		cv.put("time", "2011-07-" + (10 + guankashu));
		da.insertSql(cv);
	}

	@Test
	public void rankingShowsTheRowsHighestFirstFilledToTen() {
		insert("li", 3);
		insert("wang", 7);
		insert("zhang", 5);
		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
		// Rows are ordered by guankashu, highest first. Each column is padded with "-" lines to
		// ten, and every line ends in a newline.
		assertEquals("wang\nzhang\nli\n-\n-\n-\n-\n-\n-\n-\n", ranking.name.getText().toString());
		assertEquals("7\n5\n3\n-\n-\n-\n-\n-\n-\n-\n", ranking.bestscore.getText().toString());
		assertEquals("2011-07-17\n2011-07-15\n2011-07-13\n-\n-\n-\n-\n-\n-\n-\n", ranking.date.getText().toString());
	}

	@Test
	public void rankingShowsOnlyTheTopTen() {
		for (int i = 1; i <= 12; i++) {
			insert("p" + i, i);
		}
		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
		// Of twelve rows, only the ten best appear, 12 down to 3.
		assertEquals("12\n11\n10\n9\n8\n7\n6\n5\n4\n3\n", ranking.bestscore.getText().toString());
	}

	@Test
	public void infosIsSeededUnpaidAndUpDateMarksItPaid() {
		Cursor infos = da.retTabel("infos");
		infos.moveToNext();
		// The seeded infos row has 1 in its first column and 0 in the second, and upDate sets the
		// second to 1.
		assertEquals(1, infos.getInt(0));
		assertEquals(0, infos.getInt(1));
		da.upDate();
		infos = da.retTabel("infos", "id=1", null);
		infos.moveToNext();
		assertEquals(1, infos.getInt(1));
	}

	@Test
	public void queriesAndDeletesOnTheRanking() {
		insert("li", 3);
		insert("wang", 7);
		assertEquals(1, da.retTabel("t_paihang", "guankashu>5", null).getCount());
		Cursor byName = da.retTabel("t_paihang", null, "name desc");
		byName.moveToNext();
		assertEquals("wang", byName.getString(1));
		da.deleteSql("delete from t_paihang where name='li'");
		assertEquals(1, da.goSQLReTabel("select * from t_paihang").getCount());

		// A missing table gives null from both retTabel forms, and a good query in between does
		// not change that.
		assertNull(da.retTabel("no_such_table", null, null));
		da.retTabel("t_paihang");
		assertNull(da.retTabel("no_such_table"));
	}
}
