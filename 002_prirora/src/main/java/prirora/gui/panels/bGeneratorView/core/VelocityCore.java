/*
 * Builds one Velocity engine that reads resources from the classpath, then loads five templates
 * once in the constructor and hands out the same Template objects through its getters. Each
 * template is fetched through initTemplate, which first looks the path up with the class loader
 * and reports a missing file, then asks the engine for the template in UTF-8.
 */
package prirora.gui.panels.bGeneratorView.core;

import java.net.URL;

import org.apache.velocity.Template;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

import prirora.GlobalVariable;
import prirora.core.TSLogger;

public class VelocityCore {

    private VelocityEngine ve;
    private Template templateBmch;
    private Template templateBimp;
    private Template templatePD;
    private Template templateJava;
    private Template templateConfig;

    public VelocityCore() {
        // first, initialize the engine
        this.ve = new VelocityEngine();
        // The loader settings must be in place before init(), which reads them, and templates can
        // only be fetched from the engine after init() has run.
        ve.setProperty("resource.loader", "classpath");
        ve.setProperty("classpath.resource.loader.class", ClasspathResourceLoader.class.getName());
        ve.init();
        // Loading templates
        templateBmch = initTemplate(GlobalVariable.B_MCH_TEMPLATE_PATH);
        templateBimp = initTemplate(GlobalVariable.B_IMP_TEMPLATE_PATH);
        templatePD = initTemplate(GlobalVariable.PERFECT_TEMPLATE_PATH);
        templateJava = initTemplate(GlobalVariable.JAVA_TEMPLATE_PATH);
        templateConfig = initTemplate(GlobalVariable.CONFIG_TEMPLATE_PATH);
    }

    private Template initTemplate(String path) {
        // check if resource exists
        URL input = getClass().getClassLoader().getResource(path);
        // A missing file is only printed and logged here; the method does not return early and
        // still calls getTemplate with the same path.
        if (input == null) {
            System.out.println("Template file (" + path + ") doesn't exist");
            TSLogger.logMessageEnd("Template file (" + path + ") doesn't exist",
                    true, 1);
        }
        // return new template
        return ve.getTemplate(path, "UTF-8");
    }

    public Template getTemplateBimp() {
        return templateBimp;
    }

    public Template getTemplateBmch() {
        return templateBmch;
    }

    /**
     * Return loaded template for P language
     * @return
     */
    public Template getTemplatePD() {
        return templatePD;
    }

    public Template getTemplateConfig() {
        return templateConfig;
    }

    public Template getTemplateJava() {
        return templateJava;
    }
}
