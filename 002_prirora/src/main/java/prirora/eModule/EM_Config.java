/*
 * Reads a properties source into a table keyed by PROPERTY_OPTION, with all whitespace removed
 * from each value and blank values left out, and then hands itself to initREGEX_ARRAY. verify runs
 * the three EM_ConfigVerifier checks and reports all of their errors in one ConfigException.
 * buildClassesFromMarks splits one option's value into marks using the pattern from
 * createMarkRegex. It keeps only the marks that match an allowed ACCESIBLE_OPTION, map to a
 * PROPERTY_OPTION and have a class in the given table.
 */
package prirora.eModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import prirora.core.TSLogger;
import prirora.eModule.EM_ConfigInit.ACCESIBLE_OPTION;
import prirora.eModule.EM_ConfigInit.PROPERTY_OPTION;
import prirora.eModule.exeptions.ConfigException;
import prirora.eModule.exeptions.ExceptionUtil;

import static prirora.eModule.EM_ConfigInit.getPropertyCode;
import static prirora.eModule.EM_ConfigInit.initREGEX_ARRAY;

public class EM_Config {
	private Properties configFile;
	private Hashtable<PROPERTY_OPTION, String> properties_value_table =
								new Hashtable<PROPERTY_OPTION, String>();
	
	public EM_Config(InputStream is) throws IOException {
		try {
			this.configFile = new Properties();
			this.configFile.load(is);
			loadProperties(this.configFile);
			// Runs after loadProperties, so the value table is already filled when this instance
			// is passed on.
			initREGEX_ARRAY(this);
		} finally {
			// The stream is closed here even when loading fails, so the caller cannot reuse it.
			is.close();
		}
	}
	
	public EM_Config(Properties configFile) {
		this.configFile = configFile;
		loadProperties(this.configFile);
		initREGEX_ARRAY(this);
	}
	
	public String getProperty(PROPERTY_OPTION option) {
		return properties_value_table.get(option);
	}
	
	/**
	 * Reads any raw key, not only PROPERTY_OPTION keys, and applies the same whitespace stripping;
	 * a blank value comes back as null.
	 */
	public String getProperty(String propName) {
		return clearWhiteCharacter(configFile.getProperty(propName));
	}
	
	public ArrayList<ACCESIBLE_OPTION> getMethodAccesibleOption(PROPERTY_OPTION option) {
		return EM_ConfigInit.getMethodAccesibleOption(option);
	}
	
	public String getRegex(ACCESIBLE_OPTION op) {
		return EM_ConfigInit.getMarkRegex(op);
	}
	
	private void loadProperties(Properties configFile) {
		// Clearing first means a reload drops options that are no longer present.
		this.properties_value_table.clear();
		for(PROPERTY_OPTION op : PROPERTY_OPTION.values())
			putProperty(op, configFile.getProperty(getPropertyCode(op)));
	}
	
	public void verify() throws ConfigException {
		String result = null;
		EM_ConfigVerifier emcv = new EM_ConfigVerifier(this);
		TSLogger.logMessage("\t\tverifying config.properties ...");
		
		// Each check has its own try, so all three run even if an earlier one fails. If the first
		// and third fail, result is "msg1\nmsg3".
		try{
			emcv.verifyMandatoryProperty();
		}catch(ConfigException ex) {
			result = result == null ? ex.getMessage() : result + "\n" + ex.getMessage();
		}
		try{
			emcv.verifySubConditionProperty();
		}catch(ConfigException ex) {
			result = result == null ? ex.getMessage() : result + "\n" + ex.getMessage();
		}
		try{
			emcv.verifyPropertyMarker();
		}catch(ConfigException ex) {
			result = result == null ? ex.getMessage() : result + "\n" + ex.getMessage();
		}
		
		ExceptionUtil.thrownConfigExceptionIfMassageExist(result, "\n\t\tverification detected config's errors");
		
		TSLogger.logMessage("\t\tverification OK");
	}
	
	private void putProperty(PROPERTY_OPTION option, String prop) {
		prop = clearWhiteCharacter(prop);
		// Missing or blank values are never stored, so getProperty(option) returns null for both.
		if(prop != null)  this.properties_value_table.put(option, prop);
	}
	
	private ArrayList<String> parsePropertyByMark(PROPERTY_OPTION op) {
		ArrayList<String> result = new ArrayList<>();
		String text = getProperty(op);
		Pattern p = Pattern.compile(EM_ConfigInit.createMarkRegex(op));
		// A found match is kept and scanning resumes after its end; text between marks is skipped.
		// With no match one character is dropped and the search repeats. Example: with value "AB"
		// and a pattern matching only "B", the list is ["B"].
		while(text != null && text.length() > 0) {
			Matcher m = p.matcher(text);
			if(m.find()) {
				result.add(text.substring(m.start(),m.end()));
				text = text.substring(m.end());
			} else text = text.substring(1);
		}
		return result;
	}
	
	public ArrayList<EM_ConfigMark> buildClassesFromMarks(
			PROPERTY_OPTION op,
			Hashtable<PROPERTY_OPTION, Class> methodClassParam) {
		ArrayList<EM_ConfigMark> params = new ArrayList<EM_ConfigMark>();
		// A null option yields an empty list, never null.
		if(op == null) return params;
		ArrayList<ACCESIBLE_OPTION> allowList = EM_ConfigInit.getMethodAccesibleOption(op);
		ACCESIBLE_OPTION ao;
		PROPERTY_OPTION part_param;
		// A mark is dropped without notice when any of its three lookups fails.
		for(String mark : parsePropertyByMark(op)) {
			ao = this.findPropertyForParam(mark,allowList);
			if(ao == null) continue;
			part_param = EM_ConfigInit.accesibleOptionToPropertyEnum(ao);
			if(part_param == null) continue;
			Class clazz = methodClassParam.get(part_param);
			if(clazz == null) continue;
			params.add(new EM_ConfigMark(ao, part_param,clazz,mark));
		}
		return params;
	}
	
	private ACCESIBLE_OPTION findPropertyForParam(String prop, ArrayList<ACCESIBLE_OPTION> allowList) {
		if(prop == null || allowList == null) return null;
		for(ACCESIBLE_OPTION op : allowList) {
			String regex = EM_ConfigInit.getMarkRegex(op);
			if(regex == null) continue;
			// String.matches needs the whole mark to match. The first allowed option in list order
			// wins.
			if(prop.matches(regex)) return op;
		}
		return null;
	}
	
	private String clearWhiteCharacter(String name) {
		if(name == null) return null;
		// Removes every whitespace character, inner ones too, so "a b " becomes "ab" and "  "
		// becomes null.
		String tmp = name.replaceAll("\\s",""); 
		return tmp.length() == 0 ? null : tmp; 
	}
	
	public String getFindRegex() {
		return EM_ConfigInit.getFindRegex();
	}
}
