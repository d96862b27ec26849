package com.gs.model;

import java.io.Serializable;

/**
 * A city of the city picker: name, id and the letters it is sorted and indexed by. Two cities
 * are equal when id and name are, so a list can drop repeats with contains().
 */
public class SortModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String id;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SortModel)) {
			return false;
		}
		SortModel other = (SortModel) o;
		return (id == null ? other.id == null : id.equals(other.id))
				&& (name == null ? other.name == null : name.equals(other.name));
	}

	@Override
	public int hashCode() {
		return 31 * (id == null ? 0 : id.hashCode()) + (name == null ? 0 : name.hashCode());
	}
}
