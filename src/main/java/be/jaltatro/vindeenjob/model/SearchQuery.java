/*
 * Search parameters in three roles: an OrmLite row in the search history, a Parcelable handed to
 * SearchResultActivity through getIntent, and a value whose equals and hashCode compare only what
 * is searched. The parcel carries every field including offset, which the database doesn't store,
 * so the paging position survives the trip to the result screen.
 */
package be.jaltatro.vindeenjob.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import be.jaltatro.vindeenjob.Constants;
import be.jaltatro.vindeenjob.ui.SearchResultActivity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.commons.lang3.StringUtils;

/**
 * A search as stored in the history. Two queries are equal when they search the same: same
 * keyword, location and location mode, whatever their id, name or saved flag.
 */
@DatabaseTable
public class SearchQuery implements Parcelable {

	/**
	 * The database assigns the id on insert; a new query holds 0 until it has been created.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String keyword;
	@DatabaseField
	private String location;
	@DatabaseField
	private boolean useMyLocation;
	@DatabaseField
	private boolean savedQuery;
	@DatabaseField
	private String name;
	/**
	 * Start of the next result page; it belongs to the running search and is not stored.
	 */
	private int offset;

	public SearchQuery() {

	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; a new field has to go into
	 * both at the same position.
	 */
	private SearchQuery(Parcel in) {
		id = in.readInt();
		keyword = in.readString();
		location = in.readString();
		// Booleans travel as ints, 1 for true and 0 for false.
		useMyLocation = in.readInt() == 1;
		savedQuery = in.readInt() == 1;
		name = in.readString();
		offset = in.readInt();
	}

	/**
	 * Opens the result screen for this query.
	 */
	public Intent getIntent(Context context) {
		Intent intent = new Intent(context, SearchResultActivity.class);
		intent.putExtra(Constants.EXTRA_SEARCH_QUERY, this);
		return intent;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public boolean isUseMyLocation() {
		return useMyLocation;
	}

	public void setUseMyLocation(boolean useMyLocation) {
		this.useMyLocation = useMyLocation;
	}

	public boolean isSavedQuery() {
		return savedQuery;
	}

	public void setSavedQuery(boolean savedQuery) {
		this.savedQuery = savedQuery;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SearchQuery)) {
			return false;
		}
		SearchQuery other = (SearchQuery) o;
		// StringUtils.equals treats two nulls as equal but a null never equals "", so a null
		// keyword and an empty keyword count as different searches.
		return StringUtils.equals(keyword, other.keyword) && StringUtils.equals(location, other.location)
				&& useMyLocation == other.useMyLocation;
	}

	@Override
	public int hashCode() {
		// defaultString maps null to "", so null and "" hash alike although equals tells them
		// apart, which costs only a collision; the separator keeps "a"+"bc" apart from "ab"+"c".
		// Example: keyword kok, location null and useMyLocation true give "kok|".hashCode() * 2 +
		// 1.
		return (StringUtils.defaultString(keyword) + "|" + StringUtils.defaultString(location)).hashCode() * 2 + (useMyLocation ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(keyword);
		dest.writeString(location);
		dest.writeInt(useMyLocation ? 1 : 0);
		dest.writeInt(savedQuery ? 1 : 0);
		dest.writeString(name);
		dest.writeInt(offset);
	}

	/**
	 * Parcelable requires this static CREATOR to rebuild instances and arrays from a parcel.
	 */
	public static final Parcelable.Creator<SearchQuery> CREATOR = new Parcelable.Creator<SearchQuery>() {
		public SearchQuery createFromParcel(Parcel in) {
			return new SearchQuery(in);
		}

		public SearchQuery[] newArray(int size) {
			return new SearchQuery[size];
		}
	};
}
