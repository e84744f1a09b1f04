/*
 * Checks a loaded EM_Config against the EM_ConfigInit tables. It checks three things: mandatory
 * options have values, an option is only set when the option it depends on is set, and every mark
 * found in a value matches an allowed regex. Each public check collects all of its problems as
 * newline-joined text. It then lets ExceptionUtil throw one ConfigException if anything was
 * collected. Values are read through EM_Config.getProperty, so they are already
 * whitespace-stripped.
 */
package prirora.eModule;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import prirora.eModule.EM_ConfigInit.ACCESIBLE_OPTION;
import prirora.eModule.EM_ConfigInit.PROPERTY_OPTION;
import prirora.eModule.exeptions.ConfigException;
import prirora.eModule.exeptions.ExceptionUtil;

import static prirora.eModule.EM_ConfigInit.accesible_option;
import static prirora.eModule.EM_ConfigInit.getMandatoryOption;
import static prirora.eModule.EM_ConfigInit.getPropertyCode;
import static prirora.eModule.EM_ConfigInit.getSubCondition;
import static prirora.eModule.EM_ConfigInit.mandatory_option;
import static prirora.eModule.EM_ConfigInit.sub_condition_property;

public class EM_ConfigVerifier {
	private EM_Config config;
	public EM_ConfigVerifier(EM_Config config) {
		this.config = config;
	}
	
	public void verifyMandatoryProperty() throws ConfigException {
		String result = null;
		PROPERTY_OPTION op;
		Enumeration<PROPERTY_OPTION> e = mandatory_option.keys();
		while(e.hasMoreElements()) {
			op = e.nextElement();
			// Only options whose mandatory flag is true are checked; the others may be absent.
			if(getMandatoryOption(op) && !propertyExist(op)) {
				String text = "\t\t\tconfig's property ["+ getPropertyCode(op) + "] value is mandatory";
				result = result == null ? text : result + "\n" + text;
			}
		}
		ExceptionUtil.thrownConfigExceptionIfMassageExist(result);
	}
	
	private boolean propertyExist(PROPERTY_OPTION opt) {
		String name = this.config.getProperty(opt);
		// A blank value already comes back from getProperty as null, so this is false for both
		// missing and blank values.
		return name != null  && name.length() != 0;
	}
	
	public void verifySubConditionProperty() throws ConfigException {
		String result = null;
		PROPERTY_OPTION prop;
		PROPERTY_OPTION subProp;
		Enumeration<PROPERTY_OPTION> e = sub_condition_property.keys();
		while(e.hasMoreElements()) {
			prop = e.nextElement();
			// The dependency is only tested when the dependent option is set. An option with no
			// sub-condition entry is never reported.
			if(propertyExist(prop)){
				subProp = getSubCondition(prop);
				if(subProp != null) {
					if(!propertyExist(subProp)) {
						String text = "\t\t\tconfig's property ["+ getPropertyCode(prop) +
								"] can by define only if property ["+ getPropertyCode(subProp) + "] is define";
						result = result == null ? text : result + "\n" + text;
					}
				}
			}
		}
		ExceptionUtil.thrownConfigExceptionIfMassageExist(result);
	}
	
	public void verifyPropertyMarker() throws ConfigException {
		Enumeration<PROPERTY_OPTION> e = accesible_option.keys();
		String result = null;
		while(e.hasMoreElements())
			try {
				// A failure for one option is collected, and the other options are still checked.
				this.verifyPropertyMarker(e.nextElement());
			} catch (ConfigException ex) {
				result = result == null ? ex.getMessage() :
						result +"\n"+ ex.getMessage();
			}
		ExceptionUtil.thrownConfigExceptionIfMassageExist(result);
	}
	
	private void verifyPropertyMarker(PROPERTY_OPTION opt) throws ConfigException {
		String text = this.config.getProperty(opt);
		String result = null;
		// Uses the general find pattern rather than a per-option one, so any mark-shaped text is
		// found and then tested against this option's allowed list.
		Pattern p = Pattern.compile( this.config.getFindRegex());
		ArrayList<ACCESIBLE_OPTION> allowedOption = this.config.getMethodAccesibleOption(opt);
		// An option with no allowed list or no value is not checked at all.
		while(text != null && allowedOption != null && text.length() > 0) {
			Matcher m = p.matcher(text);
			if(m.find()) {
				try{
					this.verifyAccesibleOption(allowedOption,text.substring(m.start(), m.end()));
				}catch(ConfigException ex) {
					String tmp = "\t\t\tconfig's property [" +
							getPropertyCode(opt) + "] has not allowed mark : \""+ex.getMessage() +
							"\", allowed mark(regex) : " + allowedMarkToString(allowedOption);
					result = result == null ? tmp : result + "\n" + tmp;
				}
				// Scanning resumes after the match; without a match one character is dropped.
				text = text.substring(m.end());
			} else text = text.substring(1);
		}
		ExceptionUtil.thrownConfigExceptionIfMassageExist(result);
	}
	
	private void verifyAccesibleOption(ArrayList<ACCESIBLE_OPTION> allowedOption,String text) throws ConfigException {
		String regex = "";
		for(ACCESIBLE_OPTION ao : allowedOption) {
			regex = this.config.getRegex(ao);
			// The first allowed regex that matches the whole mark accepts it, and null regexes are
			// skipped. If none match, the mark text becomes the exception message, which the
			// caller puts into its report.
			if(regex != null && text.matches(regex)) return;
		}
		throw new ConfigException(text);
	}
	
	private String allowedMarkToString(ArrayList<ACCESIBLE_OPTION> allowedOption) {
		String s = null, reg;
		for(ACCESIBLE_OPTION ao : allowedOption) {
			// COMMAS is left out of the listed allowed marks.
			if(ao == ACCESIBLE_OPTION.COMMAS)
				continue;
			reg = this.config.getRegex(ao);
			if(s != null)
				s = s + (reg == null ? "" :", " + reg);
			else
				s = reg == null ? null: reg;
		}
		// Null regexes are skipped. Two regexes r1 and r2 give "{r1, r2}", and none gives "-none".
		return s == null ? "-none" :"{"+s+"}";
	}
}
