/*
 * Checks project properties given as name/value pairs against ProjectProperties beans from the
 * Spring context, keyed by bean name. The bean map is static, filled by the first constructor call
 * and shared by later instances. isValid gathers one message per failing pair and returns them
 * joined.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.services.xml.ProjectProperties;

import java.util.Map;

import org.springframework.context.ApplicationContext;

public class ProjectPropertiesHelper {
  public static Map<String, ProjectProperties> projectPropertyBeans = null;

  public ProjectPropertiesHelper(ApplicationContext applicationContext) {
    if (projectPropertyBeans == null) {
      projectPropertyBeans = applicationContext
          .getBeansOfType(ProjectProperties.class);
    }
  }

  public String isValid(Properties properties) {
    StringBuilder errorMessageBuilder = new StringBuilder();
    for (NameValuePair pair : properties.getProperty()) {
      String pairName = pair.getName();
      String pairValue = pair.getValue();
      // get the macro variable object
      ProjectProperties macroVarBean = projectPropertyBeans.get(pairName);
      if (macroVarBean == null) {
        errorMessageBuilder.append("unrecognized macro variable: ")
            .append(pairName).append("\n");
        continue;
      }
      // A value that fails validation is replaced by the bean's default when that default is the
      // CPU count, and then checked again.
      if (macroVarBean.validate(pairValue).trim().length() > 0) {
        if (macroVarBean.defaultIsCPUCount()) {
          // use default
          pairValue = macroVarBean.getDefaultValue();
        }
      }
      if (macroVarBean.validate(pairValue).trim().length() > 0) {
        errorMessageBuilder.append(macroVarBean.validate(pairValue));
      }
    }
    // Messages are trimmed, so an empty result means every pair passed.
    String errorMessage = errorMessageBuilder.toString().trim();
    if (errorMessage == null || errorMessage.trim().length() == 0) {
      errorMessage = "";
    }
    return errorMessage;
  }
}
