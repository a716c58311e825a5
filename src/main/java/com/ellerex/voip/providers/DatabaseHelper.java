/*
 * Creates and seeds a local SQLite database with three tables (destinations, countries, consumes)
 * through Android's SQLiteOpenHelper lifecycle. The platform calls onCreate the first time the
 * file named db is opened and has no stored version. onCreate runs the three CREATE statements in
 * order and then fills countries with fixed rows. When a file stamped with version 1 is opened,
 * onUpgrade adds the tags and destination_rate columns and then writes the same tags a fresh
 * install receives, so both paths end with the same set of columns. Besides string constants the
 * class keeps no state, and all work goes through the SQLiteDatabase the helper passes in.
 */
package com.ellerex.voip.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The platform base class compares DATABASE_VERSION with the version stored in the file and
 * chooses onCreate or onUpgrade before it hands out a database. The first getReadableDatabase or
 * getWritableDatabase call runs that work on the calling thread. On a new file that call therefore
 * includes the whole country seed and takes longer than later opens.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Version written into the file after onCreate or onUpgrade returns. onUpgrade acts only on
	 * the step from 1 to 2. If this number is raised with no matching branch there, old files are
	 * stamped with the new number but keep their old columns, because the helper records the
	 * version whenever onUpgrade returns normally.
	 */
	private static final int DATABASE_VERSION = 2;
	/**
	 * Every SQL string below is built from these table names by concatenation. Renaming a constant
	 * changes the statements but not the tables already on disk, so an existing file keeps the old
	 * name and queries against the new one fail there.
	 */
	public static final String DATABASE_TABLE_DESTINATION = "destinations";
	/**
	 * Lookup table written by insertCountries and updateCountries. Right after creation its rows
	 * are the only data in the database.
	 */
	public static final String DATABASE_TABLE_COUNTRY = "countries";
	/**
	 * Nothing in this class writes to this table, so after onCreate it exists but holds no rows.
	 */
	public static final String DATABASE_TABLE_CONSUME = "consumes";
	/**
	 * File name handed to the helper. The platform resolves it inside the app's own database
	 * directory, so all three tables live in one file per install.
	 */
	public static final String DATABASE_NAME = "db";
	/**
	 * Every column except _id and the two INTEGER flags is declared text, so SQLite stores amounts
	 * and codes as strings and compares them character by character. country_code is an integer
	 * here and becomes -1 when an insert omits it, unlike countries.country_code, which holds
	 * three-letter text. When omitted, destination_rate becomes the string '0,049' and
	 * free_call_enabled becomes 0. deleted has no default and is NULL unless an insert sets it.
	 */
	private static final String DATABASE_CREATE_DESTINATION = "CREATE table "
			+ DATABASE_TABLE_DESTINATION
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, destination_code text, amount text,"
			+ " country_code integer default -1, destination text,"
			+ " free_call_enabled INTEGER default 0, name_order text, destination_rate text default '0,049', deleted INTEGER);";

	/**
	 * AUTOINCREMENT makes _id follow insertion order and keeps a deleted id from being handed out
	 * again. No column is UNIQUE, so several rows may share a country_code or name_order value,
	 * and the seed data relies on this. tags and deleted have no default and stay NULL unless an
	 * insert sets them.
	 */
	private static final String DATABASE_CREATE_COUNTRY = "CREATE table "
			+ DATABASE_TABLE_COUNTRY
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, country_code text, name_order text,"
			+ " international_name text, spanish_name text, tags text, deleted INTEGER);";

	/**
	 * Every data column, including amount, duration, hour and date, is text, so SQL ordering and
	 * comparison on them work by character. For example, a duration '10' sorts before '9'. Code
	 * that needs numeric or chronological order must convert the values itself.
	 */
	private static final String DATABASE_CREATE_CONSUME = "CREATE table "
			+ DATABASE_TABLE_CONSUME
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, string_id text, amount text,"
			+ " duration text,"
			+ " callee_number text, hour text, type text, date text,"
			+ " deleted INTEGER);";

	/**
	 * The constructor is package-private, so only classes in com.ellerex.voip.providers can create
	 * the helper. The null factory selects the default cursor. No file is opened here; that waits
	 * for the first getReadableDatabase or getWritableDatabase call.
	 */
	DatabaseHelper(Context context) {
		// Passing DATABASE_VERSION here makes the helper call onCreate for a file with no stored
		// version and onUpgrade for a file stamped 1.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs once per file, inside a transaction the helper opens around the call. The tables are
	 * created before insertCountries because its INSERT statements need countries to exist. Any
	 * exception is caught below, so this method always returns normally. The helper then commits
	 * the statements that succeeded and stamps version 2 even if a later step threw, and later
	 * opens never call onCreate again for that file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// The debug line shows that the create path, not the upgrade path, ran for this open.
			Log.d("DatabaseHelper", "DATABASE_CREATE");
			// No foreign keys are declared, so destinations and consumes depend on nothing else
			// here. Only the countries table must exist before the seeding step.
			db.execSQL(DATABASE_CREATE_DESTINATION);
			db.execSQL(DATABASE_CREATE_COUNTRY);
			db.execSQL(DATABASE_CREATE_CONSUME);
			// Seeding runs in the same helper transaction as the CREATE statements. A reader that
			// opens the database afterwards sees all seeded rows, or, if one statement threw, only
			// the rows inserted before it.
			insertCountries(db);

		} catch (Exception e) {
			// The stack trace goes only to standard error. No flag or return value records the
			// failure, so the rest of the app notices it only through missing tables or rows.
			e.printStackTrace();
		}

	}

	/**
	 * The helper calls this inside a transaction when the stored version is lower than
	 * DATABASE_VERSION and passes both numbers. Only the pair (1, 2) does any work. For every
	 * other pair the method logs and returns, and the helper still stamps the new version. A
	 * stored version higher than 2 never reaches this method: this class does not override
	 * onDowngrade, and the platform's default for that case throws.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The warning is written before the version check, so it appears on every upgrade call,
		// including calls that run no statement.
		Log.w("Content provider database", "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// Both numbers must match exactly. An upgrade from 1 straight to any later version skips
		// this block, as does any upgrade starting from 2.
		if (oldVersion == 1 && newVersion == 2) {
			// The three steps share one try block and run in order. If the first ALTER throws, for
			// example because tags already exists, the second ALTER and updateCountries are
			// skipped, yet the helper still commits and stamps version 2.
			try {
				// Add tags and destination_rate columns
				db.execSQL("ALTER TABLE "
						+ DATABASE_TABLE_COUNTRY
						+ " ADD COLUMN " + "tags TEXT ;");
				// ADD COLUMN keeps existing rows and fills the new column with its default. Every
				// old destination therefore reads '0,049' afterwards, while old countries rows
				// have NULL tags until updateCountries runs. A new column is placed after all
				// existing ones, so on an upgraded file tags and destination_rate come after
				// deleted, whereas a fresh file lists them before it. Lookups by column name work
				// on both layouts; fixed column indexes do not.
				db.execSQL("ALTER TABLE "
						+ DATABASE_TABLE_DESTINATION
						+ " ADD COLUMN "
						+ "destination_rate TEXT default '0,049';");
				// This must run after the ALTER statements because it writes the tags column they
				// add. Called earlier, it would throw on the missing column.
				updateCountries(db);
			} catch (Exception e) {
				// As in onCreate, the exception is only printed. A partly applied upgrade is
				// committed, and later opens do not retry it because the file already carries
				// version 2.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Gives an upgraded file the same tags a fresh install gets, writing for the two tagged rows
	 * the strings insertCountries uses. Each UPDATE matches on country_code. If no row has that
	 * code nothing changes, and if several rows share it, all of them are updated. Every other row
	 * keeps NULL tags.
	 */
	private void updateCountries(SQLiteDatabase db) {
		// This string must stay identical to the ARE tags in insertCountries, or upgraded and
		// freshly created files hold different tags for the same row. The entries are separated by
		// commas with no spaces, and Sharjah appears twice, so a reader that splits on commas gets
		// that entry twice.
		db.execSQL("UPDATE " + DATABASE_TABLE_COUNTRY
				+ " SET tags='Abu Dabi,Ajman,Dubai,Fuyaira,Ras al-Jaima,Sharjah,Umm al-Qaywayn,"
				+ "Abu Dhabi,Fujairah,Ras al-Khaimah,Sharjah,Umm al-Quwain' WHERE country_code='ARE';");
		// The same matching rule applies to USA. Here a space follows the comma, so splitting on
		// the comma alone yields ' Hawaii' with a leading space unless the reader trims it.
		db.execSQL("UPDATE " + DATABASE_TABLE_COUNTRY
				+ " SET tags='Alaska, Hawaii' WHERE country_code='USA';");
	}

	/**
	 * Fills the countries table with fixed rows, one execSQL per row, with all values inlined as
	 * SQL literals. Only onCreate calls it, and it does not check for existing rows; on a
	 * populated table it would add a second copy of every row, since no column is UNIQUE. In a
	 * fresh AUTOINCREMENT table the first row, ABW, gets _id 1 and each later statement gets the
	 * next id, so _id follows the order of statements below.
	 */
	private void insertCountries(SQLiteDatabase db) {
		// Each statement names its columns, so it does not depend on their order in the CREATE
		// statement. _id is left out and assigned by SQLite. deleted is set to 0 so that no seeded
		// row starts with NULL in that column.
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('ABW','297','Aruba', 'Aruba',0);");
		// Values sit between single quotes, so an apostrophe inside a name would end the literal
		// early and has to be written twice. Accented letters such as the á here are stored
		// exactly as the Java string holds them.
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('AFG','93','Afghanistan', 'Afganistán',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('AGO','244','Angola', 'Angola',0);");
		// name_order values are strings of one to four characters, so ordering by that column is
		// by character: '1264' here sorts before '297' on the ABW row, and '1' on CAN and USA
		// sorts before both.
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('AIA','1264','Anguilla', 'Anguila',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('ALB','355','Albania', 'Albania',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('AND','376','Andorra', 'Andorra',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('ANT','599','Netherlands Antilles', 'Antillas Holandesas',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, tags, deleted) VALUES ('ARE','971','United Arab Emirates', 'Emiratos Árabes Unidos', 'Abu Dabi,Ajman,Dubai,Fuyaira,Ras al-Jaima,Sharjah,Umm al-Qaywayn,Abu Dhabi,Fujairah,Ras al-Khaimah,Sharjah,Umm al-Quwain', 0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('ARG','54','Argentina', 'Argentina',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('ARM','374','Armenia', 'Armenia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('ASC','247','Ascension', 'Ascensión',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('ASM','1684','American Samoa', 'Samoa Americana',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('ATG','1268','Antigua and Barbuda', 'Antigua y Barbuda',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('AUS','61','Australia', 'Australia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('AUT','43','Austria', 'Austria',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('AZE','994','Azerbaijan', 'Azerbaiyán',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('BDI','257','Burundi', 'Burundi',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('BEL','32','Belgium', 'Bélgica',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('BEN','229','Benin', 'Benín',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('BFA','226','Burkina Faso', 'Burkina Faso',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('BGD','880','Bangladesh', 'Bangladesh',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('BGR','359','Bulgaria', 'Bulgaria',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('BHR','973','Bahrain', 'Baréin',0);");
		// Sorting by international_name uses the stored text as is, so 'The Bahamas' and 'The
		// Gambia' fall among the T names. For example, they come after 'Thailand' because 'a'
		// precedes 'e' in the third character, and before 'Togo'.
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('BHS','1242','The Bahamas', 'Bahamas',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('BIH','387','Bosnia and Herzegovina', 'Bosnia y Herzegovina',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('BLR','375','Belarus', 'Bielorrusia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('BLZ','501','Belize', 'Belice',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('BMU','1441','Bermuda', 'Bermudas',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('BOL','591','Bolivia', 'Bolivia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('BRA','55','Brazil', 'Brasil',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('BRB','1246','Barbados', 'Barbados',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('BRN','673','Brunei', 'Brunéi',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('BTN','975','Bhutan', 'Bután',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('BWA','267','Botswana', 'Botsuana',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('CAF','236','Central African Republic', 'República Centroafricana',0);");
		// CAN here and USA further down both store '1' in name_order. With no UNIQUE constraint
		// both rows are kept, so an equality lookup on that value returns two rows.
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('CAN','1','Canada', 'Canadá',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('CHE','41','Switzerland', 'Suiza',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('CHL','56','Chile', 'Chile',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('CHN','86','China', 'China',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('CIV','225','Ivory Coast', 'Costa de Marfil',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('CMR','237','Cameroon', 'Camerún',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('COD','243','Democratic Republic of the Congo', 'República Democrática del Congo',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('COG','242','Congo', 'Congo',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('COK','682','Cook Islands', 'Islas Cook',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('COL','57','Colombia', 'Colombia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('COM','269','Comoros', 'Comoras',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('CPV','238','Cape Verde', 'Cabo Verde',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('CRI','506','Costa Rica', 'Costa Rica',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('CUB','53','Cuba', 'Cuba',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('CYM','1345','Cayman Islands', 'Islas Caimán',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('CYP','357','Cyprus', 'Chipre',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('CZE','420','Czech Republic', 'República Checa',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('DEU','49','Germany', 'Alemania',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('DGA','246','Diego García', 'Diego García',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('DJI','253','Djibouti', 'Yibuti',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('DMA','1767','Dominica', 'Dominica',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('DNK','45','Denmark', 'Dinamarca',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('DOM','1809','Dominican Republic', 'República Dominicana',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('DZA','213','Algeria', 'Argelia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('ECU','593','Ecuador', 'Ecuador',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('EGY','20','Egypt', 'Egipto',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('ERI','291','Eritrea', 'Eritrea',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('ESP','34','Spain', 'España',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('EST','372','Estonia', 'Estonia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('ETH','251','Ethiopia', 'Etiopía',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('FIN','358','Finland', 'Finlandia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('FJI','679','Fiji', 'Fiyi',0);");
		// The two name columns can differ completely. A search for 'Malvinas' in
		// international_name finds nothing, because that text is only in spanish_name.
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('FLK','500','Falkland Islands', 'Islas Malvinas',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('FRA','33','France', 'Francia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('FRO','298','Faroe Islands', 'Islas Feroe',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('FSM','691','Micronesia', 'Micronesia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('GAB','241','Gabon', 'Gabón',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('GBR','44','United Kingdom', 'Reino Unido',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('GEO','995','Georgia', 'Georgia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('GHA','233','Ghana', 'Ghana',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('GIB','350','Gibraltar', 'Gibraltar',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('GIN','224','Guinea', 'Guinea',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('GLP','590','Guadeloupe', 'Guadalupe',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('GMB','220','The Gambia', 'Gambia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('GNB','245','Guinea Bissau', 'Guinea Bissau',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('GNQ','240','Equatorial Guinea', 'Guinea Ecuatorial',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('GRC','30','Greece', 'Grecia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('GRD','1473','Grenada', 'Granada',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('GRL','299','Greenland', 'Groenlandia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('GTM','502','Guatemala', 'Guatemala',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('GUF','594','French Guiana', 'Guayana Francesa',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('GUM','1671','Guam', 'Guam',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('GUY','592','Guyana', 'Guyana',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('HKG','852','Hong Kong', 'Hong Kong',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('HND','504','Honduras', 'Honduras',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('HRV','385','Croatia', 'Croacia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('HTI','509','Haiti', 'Haití',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('HUN','36','Hungary', 'Hungría',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('IDN','62','Indonesia', 'Indonesia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('IND','91','India', 'India',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('IRL','353','Ireland', 'Irlanda',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('IRN','98','Iran', 'Irán',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('IRQ','964','Iraq', 'Irak',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('ISL','354','Iceland', 'Islandia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('ISR','972','Israel', 'Israel',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('ITA','39','Italy', 'Italia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('JAM','1876','Jamaica', 'Jamaica',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('JOR','962','Jordan', 'Jordania',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('JPN','81','Japan', 'Japón',0);");
		// Equality treats '771' here and '7' on the RUS row as different values, but a LIKE '7%'
		// match on name_order returns both rows.
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('KAZ','771','Kazakhstan', 'Kazajistán',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('KEN','254','Kenya', 'Kenia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('KGZ','996','Kyrgyzstan', 'Kirguistán',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('KHM','855','Cambodia', 'Camboya',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('KIR','686','Kiribati', 'Kiribati',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('KNA','1869','Saint Kitts', 'Isla de San Cristóbal',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('KOR','82','South Korea', 'Corea del Sur',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('KWT','965','Kuwait', 'Kuwait',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('LAO','856','Laos', 'Laos',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('LBN','961','Lebanon', 'Líbano',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('LBR','231','Liberia', 'Liberia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('LBY','218','Libya', 'Libia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('LCA','1758','Saint Lucia', 'Santa Lucía',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('LIE','423','Liechtenstein', 'Liechtenstein',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('LKA','94','Sri Lanka', 'Sri Lanka',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('LSO','266','Lesotho', 'Lesoto',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('LTU','370','Lithuania', 'Lituania',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('LUX','352','Luxembourg', 'Luxemburgo',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('LVA','371','Latvia', 'Letonia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MAC','853','Macau', 'Macao',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MAR','212','Morocco', 'Marruecos',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MCO','377','Monaco', 'Mónaco',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MDA','373','Moldova', 'Moldavia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MDG','261','Madagascar', 'Madagascar',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MDV','960','Maldives', 'Maldivas',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MEX','52','Mexico', 'México',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MHL','692','Marshall Islands', 'Islas Marshall',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MKD','389','Macedonia', 'Macedonia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MLI','223','Mali', 'Malí',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MLT','356','Malta', 'Malta',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MMR','95','Myanmar', 'Myanmar',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MNG','976','Mongolia', 'Mongolia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MNN','382','Montenegro', 'Montenegro',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MNP','1670','Northern Mariana Islands', 'Islas Marianas',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MOZ','258','Mozambique', 'Mozambique',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MRT','222','Mauritania', 'Mauritania',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MSR','1664','Montserrat', 'Montserrat',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MTQ','596','Martinique', 'Martinica',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MUS','230','Mauritius', 'Mauricio',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MWI','265','Malawi', 'Malawi',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MYS','60','Malaysia', 'Malasia',0);");
		// MYT and REU further down both store '262' in name_order, another pair that an equality
		// lookup returns together.
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('MYT','262','Mayotte', 'Mayotte',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('NAM','264','Namibia', 'Namibia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('NCL','687','New Caledonia', 'Nueva Caledonia',0);");
		// SQLite's default binary collation compares the stored UTF-8 bytes, and the accented í
		// encodes above every plain ASCII letter. As a result 'Níger' in international_name sorts
		// after 'Nigeria', 'Niue' and also 'Norway', not among the other Ni names.
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('NER','227','Níger', 'Níger',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('NFK','672','Norfolk Island', 'Isla Norfolk',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('NGA','234','Nigeria', 'Nigeria',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('NIC','505','Nicaragua', 'Nicaragua',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('NIU','683','Niue', 'Niue',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('NLD','31','Netherlands', 'Países Bajos',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('NOR','47','Norway', 'Noruega',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('NPL','977','Nepal', 'Nepal',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('NRU','674','Nauru', 'Nauru',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('NZL','64','New Zealand', 'Nueva Zelanda',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('OMN','968','Oman', 'Omán',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('PAK','92','Pakistan', 'Pakistán',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('PAN','507','Panama', 'Panamá',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('PER','51','Peru', 'Perú',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('PHL','63','Philippines', 'Filipinas',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('PLW','680','Palau', 'Palaos',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('PNG','675','Papua Nueva Guinea', 'Papúa Nueva Guinea',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('POL','48','Poland', 'Polonia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('PRK','850','North Korea', 'Corea del Norte',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('PRT','351','Portugal', 'Portugal',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('PRY','595','Paraguay', 'Paraguay',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('PSE','970','Palestine', 'Palestina',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('PYF','689','French Polynesia', 'Polinesia Francesa',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('QAT','974','Qatar', 'Catar',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('REU','262','Reunion', 'Reunión',0);");
		// country_code comparisons with = use the default binary collation, so they are
		// case-sensitive: 'ROM' matches only the uppercase string.
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('ROM','40','Romania', 'Rumania',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('RUS','7','Russia', 'Rusia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('RWA','250','Rwanda', 'Ruanda',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SAU','966','Saudi Arabia', 'Arabia Saudita',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SDN','249','Sudan', 'Sudán',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SEN','221','Senegal', 'Senegal',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SGP','65','Singapore', 'Singapur',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SHN','290','Saint Helena', 'Santa Elena',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SLB','677','Salomon Islands', 'Islas Salomón',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SLE','232','Sierra Leone', 'Sierra Leona',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SLV','503','El Salvador', 'El Salvador',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SMR','378','San Marino', 'San Marino',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SOM','252','Somalia', 'Somalia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SPM','508','Saint Pierre and Miquelon', 'San Pedro y Miquelón',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SRB','381','Serbia', 'Serbia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('STP','239','São Tomé and Príncipe', 'Santo Tomé y Príncipe',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SUR','597','Suriname', 'Surinam',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SVK','421','Slovaquia', 'Eslovaquia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SVN','386','Slovenia', 'Eslovenia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SWE','46','Sweden', 'Suecia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SWZ','268','Swaziland', 'Suazilandia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SYC','248','Seychelles', 'Seychelles',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SYR','963','Syria', 'Siria',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('TCA','1649','Turks and Caicos Islands', 'Islas Turcas y Caicos',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('TCD','235','Chad', 'Chad',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('TGO','228','Togo', 'Togo',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('THA','66','Thailand', 'Tailandia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('TJK','992','Tajikistan', 'Tayikistán',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('TKL','690','Tokelau', 'Tokelau',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('TKM','993','Turkmenistan', 'Turkmenistán',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('TON','676','Tonga', 'Tonga',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('TTO','1868','Trinidad and Tobago', 'Trinidad y Tobago',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('TTT','670','East Timor', 'Timor Oriental',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('TUN','216','Tunisia', 'Túnez',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('TUR','90','Turkey', 'Turquía',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('TUV','688','Tuvalu', 'Tuvalu',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('TWN','886','Taiwan', 'Taiwán',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('TZA','255','Tanzania', 'Tanzania',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('UGA','256','Uganda', 'Uganda',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('UKR','380','Ukraine', 'Ucrania',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('URY','598','Uruguay', 'Uruguay',0);");
		// This is the second tagged row. Its tags value 'Alaska, Hawaii' must match the one
		// updateCountries writes, including the space after the comma. The values list has six
		// entries to match the six named columns.
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, tags, deleted) VALUES ('USA','1','United States', 'Estados Unidos', 'Alaska, Hawaii', 0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('UZB','998','Uzbekistan', 'Uzbekistán',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('VCT','1784','Saint Vincent and the Grenadines', 'San Vicente y las Granadinas',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('VEN','58','Venezuela', 'Venezuela',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('VGB','1284','British Virgin Islands', 'Islas Virgenes Británicas',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('VIR','1340','U.S Virgin Islands', 'Islas Virgenes de los Estados Unidos',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('VNM','84','Vietnam', 'Vietnam',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('VUT','678','Vanuatu', 'Vanuatu',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('WLF','681','Wallis and Futuna', 'Wallis y Futuna',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('WSM','685','Samoa', 'Samoa',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('YEM','967','Yemen', 'Yemen',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('ZAF','27','South Africa', 'Sudáfrica',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('ZMB','260','Zambia', 'Zambia',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('ZWE','263','Zimbabwe', 'Zimbabue',0);");
		// PRI, SSN and SMT come after ZWE rather than in their alphabetical places, so on a fresh
		// table they receive the three highest _id values. A query ordered by _id lists them last,
		// while ordering by country_code or a name column puts them among the others.
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('PRI','1787','Puerto Rico', 'Puerto Rico',0);");
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SSN','211','Sudan del Sur', 'Sudán del Sur',0);");
		// Last seeded row. Rows added to this method reach only databases created afterwards,
		// because onCreate never runs again on an existing file. Existing files get new rows only
		// through statements run from onUpgrade.
		db.execSQL("INSERT INTO "
				+ DATABASE_TABLE_COUNTRY
				+ " (country_code, name_order, international_name, spanish_name, deleted) VALUES ('SMT','1721','San Martin', 'San Martin',0);");
	}

}
