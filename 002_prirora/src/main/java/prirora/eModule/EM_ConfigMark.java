/*
 * Holds one parsed config mark: the ACCESIBLE_OPTION it matched, its PROPERTY_OPTION, a class and
 * the mark text. The is... predicates each test the stored option. getTypeElemCodeIndex turns the
 * mark into an element code index, either read from the mark text or taken from the default
 * INDEX_CODE for the option.
 */
package prirora.eModule;

import prirora.core.TSLogger;
import prirora.core.simElements.TSSimpleIndexElem.INDEX_CODE;
import prirora.eModule.EM_ConfigInit.ACCESIBLE_OPTION;
import prirora.eModule.EM_ConfigInit.METHOD_TYPE;
import prirora.eModule.EM_ConfigInit.PROPERTY_OPTION;

import static prirora.eModule.EM_ConfigInit.methodsInitParam;

public class EM_ConfigMark {
	private ACCESIBLE_OPTION regexAO;
	private PROPERTY_OPTION propOp;
	/**
	 * Holds the mark text passed in by the caller; EM_Config.buildClassesFromMarks passes the
	 * matched mark here.
	 */
	private String regex;
	private Class clazz;
	public EM_ConfigMark(ACCESIBLE_OPTION regexAO,
			PROPERTY_OPTION propOp,
			Class clazz,
			String regex) {
		this.regexAO = regexAO;
		this.propOp = propOp;
		this.clazz = clazz;
		this.regex = regex;
	}
	public Class getClassType() {
		return clazz;
	}
	public ACCESIBLE_OPTION getAccesibleOption() {
		return this.regexAO;
	}
	
	public String getSimpleName() {
		return clazz != null ? clazz.getSimpleName() : null;
	}
	
	public boolean isStationType() {
		return this.regexAO == ACCESIBLE_OPTION.STATION_PARAM_1 ||
				this.regexAO == ACCESIBLE_OPTION.STATION_PARAM_2 ||
				this.regexAO == ACCESIBLE_OPTION.STATION_PARAM_3;
	}
	
	public boolean isPublicClassProperty() {
		return this.regexAO == ACCESIBLE_OPTION.PUBLIC;
	}
	
	public boolean isProtectedClassProperty() {
		return this.regexAO == ACCESIBLE_OPTION.PROTECTED;
	}
	
	public boolean isIntType() {
		return this.regexAO == ACCESIBLE_OPTION.INT;
	}
	
	public boolean isBooleanType() {
		return this.regexAO == ACCESIBLE_OPTION.BOOLEAN;
	}
	
	public boolean isIgnoreMark() {
		return this.regexAO == ACCESIBLE_OPTION.IGNORE;
	}
	
	public Integer getTypeElemCodeIndex() {
		Integer res = 0;
		try {
			if(this.regexAO == ACCESIBLE_OPTION.STATION_PARAM_3) {
				// Parses the text between the last '.' and the last '%'. For example,
				// "%STATION.3%" gives "3", which is 3. A negative or non-numeric value ends in the
				// catch, so the result is null and a message is logged.
				res = Integer.valueOf(regex.substring(regex.lastIndexOf(".")+1, regex.lastIndexOf("%")));
				if(res < 0) throw new Exception("\t\terror %STATION.value% in \""+ regex +"\" is less then 0.");
			}else {
				INDEX_CODE ic = getDefaultParamCodeFor(regexAO);
				// Options with no default code give null.
				res = ic != null ? ic.getCodeIndex() : null;
			}
		} catch (Exception ex) {
			res = null;
			TSLogger.logMessage(ex.getMessage());
		}
		return res;
	}
	
	/**
	 * STATION_PARAM_3 has no default here, so it returns null, as a null option does.
	 */
	public static INDEX_CODE getDefaultParamCodeFor(ACCESIBLE_OPTION ao) {
		if(ao != null)
			switch (ao) {
				case STATION_PARAM_1:
					return INDEX_CODE.STATION_ACT;
				case STATION_PARAM_2:
					return INDEX_CODE.STATION_EXIT;
				case TRAIN_PARAM:
					return INDEX_CODE.TRAIN;
				case SECTION_PARAM:
					return INDEX_CODE.SECTION;
				case ENTRY_PARAM:
					return INDEX_CODE.ENTRY;
				case SIGNAL_PARAM:
					return INDEX_CODE.SIGNAL;
				case SWITCH_PARAM:
					return INDEX_CODE.SWITCH;
				default:
					break;
			}
		return null;
	}
	
	public static INDEX_CODE getIdenParamCodeFor(METHOD_TYPE mt) {
		// Converts the method's initial parameter option through the default table, so a result is
		// only given for options mapped there.
		return getDefaultParamCodeFor(methodsInitParam.get(mt));
	}
	
	public void setClass(Class clazz) {
		this.clazz = clazz;
	}
	
	public String toString() {
		// Unlike getSimpleName, this expects both the option and the class to be set.
		return "(" +this.regexAO.name() + ", " + this.clazz.getSimpleName() +  ")";
	}
}
