/*
 * Fixed country table of ten indices, 0 to 9, held in final instance fields, with QPatchAU (4) as
 * the default. Only America is exposed through a getter; the other getters, custom slots included,
 * return -1, which matches no index here. As a result no index counts as user-defined, and only
 * China_dx (9) counts as China.
 */
package com.jaltatix.entity;

public class CountryQpatch implements Country {
	private static CountryQpatch instance;

	/**
	 * Created on the first call and reused; its indices are final, so every instance reports the
	 * same values.
	 */
	public static CountryQpatch getInstance(){
		if(instance == null){
			instance = new CountryQpatch();
		}

		return instance;
	}

	/**
	 * Unlike the static indices in CountryNormal, these are final constants that nothing can
	 * shift.
	 */
	private final int America = 0;
	private final int Brazil = 1;
	private final int Germany = 2;
	private final int HongKong = 3;
	private final int QPatchAU = 4;
	private final int QPatchNZ = 5;
	private final int Singapore = 6;
	private final int SouthAfrica = 7;
	private final int England = 8;
	private final int China_dx = 9;

	@Override
	public boolean isChina(int country) {
		// Only index 9 counts as China; this table has no second or third China entry.
		return country == China_dx;
	}

	@Override
	public int getDefaultCountry() {
		return QPatchAU;
	}

	@Override
	public int getSalvador() {
		return -1;
	}

	@Override
	public int getCustom1() {
		return -1;
	}

	@Override
	public int getCustom2() {
		return -1;
	}

	@Override
	public int getCustom3() {
		return -1;
	}

	@Override
	public int getPanama() {
		return -1;
	}

	@Override
	public int getThailand() {
		return -1;
	}

	@Override
	public int getVietnam() {
		return -1;
	}

	@Override
	public int getMyanmar() {
		return -1;
	}

	@Override
	public int getMexico() {
		return -1;
	}

	@Override
	public int getCzechRepublic() {
		return -1;
	}

	@Override
	public int getAmerica() {
		return America;
	}

	@Override
	public int getItaly() {
		return -1;
	}

	@Override
	public boolean isUserDefined(int country) {
		return false;
	}
}
