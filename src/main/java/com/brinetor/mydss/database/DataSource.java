/*
 * Reads lookup lists and contact rows from an SQLite database bundled with the app and turns each
 * row into a model object. Every query method gets the database from the helper, runs one query,
 * walks the cursor, closes it and returns a new list, which is empty when no rows match. Ids from
 * the top-level lists (divisions, sections, institution types) are passed back in to fetch the
 * matching districts, sub-sections and officers. DbAsyncTask calls these methods off the main
 * thread.
 */
package com.brinetor.mydss.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinetor.mydss.model.ContactItem;
import com.brinetor.mydss.model.District;
import com.brinetor.mydss.model.Division;
import com.brinetor.mydss.model.InstitutionType;
import com.brinetor.mydss.model.OfficeItemForMap;
import com.brinetor.mydss.model.Section;
import com.brinetor.mydss.model.SubSection;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

/**
 * The asset helper base class supplies the database from the app's assets on first open, so this
 * class creates no tables and only reads rows.
 */
public class DataSource extends SQLiteAssetHelper {

	private static final String DATABASE_NAME = "mydss.sqlite";
	/**
	 * Passed to the helper, which compares it with the version recorded in the installed copy to
	 * decide whether the stored database must be upgraded.
	 */
	private static final int DATABASE_VERSION = 3;

	public DataSource(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public ArrayList<Division> getDivisionList() {
		ArrayList<Division> divisionsList = new ArrayList<Division>();
		// The first call may copy and open the database file, which is disk work, so these methods
		// are run from a background task.
		SQLiteDatabase db = getWritableDatabase();
		Division division;

		// Null columns selects every column, and ordering by id keeps the list in id order; for
		// example, ids 1, 2 and 3 become list positions 0, 1 and 2.
		Cursor c = db.query("division", null, null, null, null, null, "id",
				null);
		if (c != null) {
			// The cursor starts before the first row, so moveToNext both advances and ends the
			// loop; the cursor is closed whether or not any rows came back.
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					division = new Division(c.getString(c
							.getColumnIndex("id")), c.getString(c
							.getColumnIndex("name_en")), c.getString(c
							.getColumnIndex("name_bn")));
					divisionsList.add(division);
				}
			}
			c.close();
		}

		return divisionsList;
	}

	public ArrayList<InstitutionType> getInstitutionTypeList() {
		ArrayList<InstitutionType> institutionType = new ArrayList<InstitutionType>();
		SQLiteDatabase db = getWritableDatabase();
		InstitutionType institutionTypeItem;

		Cursor c = db.query("institution_type", null, null, null, null, null, "id",
				null);
		if (c != null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					// Only the Bengali name is read; the English name slot is passed null, so
					// callers cannot rely on it for institution types.
					institutionTypeItem = new InstitutionType(c.getString(c
							.getColumnIndex("id")), null, c.getString(c
							.getColumnIndex("institution_type_name_bn")));
					institutionType.add(institutionTypeItem);
				}
			}
			c.close();
		}

		return institutionType;
	}
	public ArrayList<District> getDistrictsByDivision(String division_id) {
		ArrayList<District> districtList = new ArrayList<District>();
		SQLiteDatabase db = getWritableDatabase();
		District district;

		// The id is pasted straight into the SQL text, so it must be the bare column value; for
		// example, "3" produces where division_id = 3.
		Cursor c = db.rawQuery(
				"select * from district where division_id = " + division_id,
				null);
		if (c != null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					district = new District(c.getString(c
							.getColumnIndex("id")), c.getString(c
							.getColumnIndex("district_name_en")), c.getString(c
							.getColumnIndex("district_name_bn")), c
							.getString(c.getColumnIndex("division_id")));
					districtList.add(district);
				}
			}
			c.close();
		}
		return districtList;
	}

	public ArrayList<ContactItem> getDistrictOfficers(String district_id) {
		ArrayList<ContactItem> contactItems = new ArrayList<ContactItem>();
		SQLiteDatabase db = getWritableDatabase();
		ContactItem contactItem;

		Cursor c = db.rawQuery(
				"select * from district_officers where district_id = " + district_id,
				null);
		if (c != null) {
			if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    // Only the id, Bengali designation, cell number, email and office address come
                    // from the row; the other four constructor slots stay null.
                    contactItem = new ContactItem(c.getString(c.getColumnIndex("id")),
                            null,
                            c.getString(c.getColumnIndex("designation_bn")),
                            c.getString(c.getColumnIndex("cell_no_en")),
                            null,
                            c.getString(c.getColumnIndex("email")),
                            c.getString(c.getColumnIndex("office_name_address_bn")),
                            null,
                            null);
                    contactItems.add(contactItem);
                }
			}
			c.close();
		}
		return contactItems;
	}

	public ArrayList<Section> getSectionList() {
		ArrayList<Section> sectionList = new ArrayList<Section>();
		SQLiteDatabase db = getWritableDatabase();
		Section section;
		// Section ids match sub_sections.section_id in getSubSectionList, whose ids in turn select
		// rows of hq_contacts in getHqContacts.
		Cursor c = db.query("sections", null, null, null, null, null, "id", null);
		if (c != null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					section = new Section(
							c.getString(c.getColumnIndex("id")),
							c.getString(c.getColumnIndex("name_en")),
							c.getString(c.getColumnIndex("name_bn"))
					);
					sectionList.add(section);
				}
			}
			c.close();
		}
		return sectionList;
	}


	public ArrayList<SubSection> getSubSectionList(String section_id) {
		ArrayList<SubSection> subSections = new ArrayList<SubSection>();
		SQLiteDatabase db = getWritableDatabase();
		SubSection subSection;
		// As in the other id lookups, section_id is spliced into the SQL unquoted and must be a
		// bare id value.
		Cursor c = db.rawQuery(
				"select * from sub_sections where section_id = " + section_id,
				null);
		if (c != null) {
			if (c.getCount() > 0) {
				while(c.moveToNext()){
					subSection = new SubSection(
							c.getString(c.getColumnIndex("id")),
							c.getString(c.getColumnIndex("name_en")),
							c.getString(c.getColumnIndex("name_bn")),
							c.getString(c.getColumnIndex("section_id"))
					);
					subSections.add(subSection);
				}
			}
			c.close();
		}
		return subSections;
	}

	public ArrayList<ContactItem> getHqContacts(String sub_section_id){
		ArrayList<ContactItem> contactItems = new ArrayList<>();
		// Fixed head-office entry shown before the section contacts
		ContactItem contactItem = new ContactItem(
				"-1",
				"Director General",
				"মহাপরিচালক",
				"01000000000",
				"02-0000000",
				"dg@office.example",
				null,
				null,
				null
		);
		// Added before the query runs, so the returned list is never empty and this entry always
		// sits at index 0, with id -1 rather than a table row id.
		contactItems.add(contactItem);
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.rawQuery(
				"select * from hq_contacts where sub_section_id = " + sub_section_id,
				null);
		if (c != null) {
			if (c.getCount() > 0) {
				while(c.moveToNext()){
					// Head-office rows carry both English and Bengali designations plus cell and
					// phone numbers; the office address and the last two slots stay null.
					contactItem = new ContactItem(
							c.getString(c.getColumnIndex("id")),
							c.getString(c.getColumnIndex("designation_en")),
							c.getString(c.getColumnIndex("designation_bn")),
							c.getString(c.getColumnIndex("cell_no")),
							c.getString(c.getColumnIndex("phone_no")),
							c.getString(c.getColumnIndex("email")),
							null,
							null,
							null
					);
					contactItems.add(contactItem);
				}
			}
			c.close();
		}
		return contactItems;
	}

    public ArrayList<ContactItem> getInstitutionOfficers(String type) {
		ArrayList<ContactItem> contactItems = new ArrayList<ContactItem>();
		SQLiteDatabase db = getWritableDatabase();
		ContactItem contactItem;

		Cursor c = db.rawQuery(
				"select * from institution where institution_type_id = " + type,
				null);
		if (c != null) {
			if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    // Office address and district are joined with a space; Java string
                    // concatenation turns a null column into the text "null", so a missing
                    // district shows up as that word.
                    contactItem = new ContactItem(c.getString(c.getColumnIndex("id")),
                            null,
                            c.getString(c.getColumnIndex("designation_bn")),
                            c.getString(c.getColumnIndex("cell_no_en")),
                            c.getString(c.getColumnIndex("telephone_no_en")),
                            c.getString(c.getColumnIndex("email")),
                            c.getString(c.getColumnIndex("office_name_address_bn")) + " " + c.getString(c.getColumnIndex("district")),
                            null,
                            null);
                    contactItems.add(contactItem);
                }
			}
			c.close();
		}
		return contactItems;
	}

	public ArrayList<OfficeItemForMap> getOfficesForMap(String latitude, String longitude) {
		ArrayList<OfficeItemForMap> offices = new ArrayList<>();
		OfficeItemForMap officeItem;
		// Joins each district officer to its location row by officer id; GROUP BY office_name
		// gives one entry per office, and SQLite takes latitude and longitude from one row of each
		// group.
		Cursor c = getWritableDatabase().rawQuery(
				"SELECT " +
						"`office_name`, " +
						"`latitude`, " +
						"`longitude` " +
						"FROM " +
						"`district_officers`, " +
						"`location` " +
						"WHERE " +
						"`district_officers`.`id`= `location`.`officer_id` " +
						"GROUP BY " +
						"`office_name` " +
						"ORDER BY " +
						"`officer_id`"
				, null);

		if (c != null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					officeItem = new OfficeItemForMap(
							c.getString(c.getColumnIndex("office_name")),
							c.getString(c.getColumnIndex("latitude")),
							c.getString(c.getColumnIndex("longitude"))
					);
					offices.add(officeItem);
				}
			}
			c.close();
		}

		return offices;
    }
  public ArrayList<ContactItem> getSpecificOfficeContacts(String officeName) {
		ArrayList<ContactItem> contactItems = new ArrayList<ContactItem>();
		SQLiteDatabase db = getWritableDatabase();
		ContactItem contactItem;

		// The name is bound as a parameter and wrapped in % wildcards, so any address containing
		// it matches, for example "Dhaka" finds "... Dhaka ..."; String.valueOf turns a null name
		// into the text "null".
		Cursor c = db.rawQuery(
				"select * from district_officers where office_name_address_bn like '%' || ? || '%'",
				new String[] { String.valueOf(officeName) });
		if (c != null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					contactItem = new ContactItem(c.getString(c.getColumnIndex("id")),
							null,
							c.getString(c.getColumnIndex("designation_bn")),
							c.getString(c.getColumnIndex("cell_no_en")),
							null,
							c.getString(c.getColumnIndex("email")),
							c.getString(c.getColumnIndex("office_name_address_bn")),
							null,
							null);
					contactItems.add(contactItem);
				}
			}
			c.close();
		}
		return contactItems;
	}

}
