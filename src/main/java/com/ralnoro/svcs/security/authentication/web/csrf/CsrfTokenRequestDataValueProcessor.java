/*
 * Adds the stored CSRF token as a hidden form field through Spring MVC's request data value hook,
 * and returns actions, field values and URLs unchanged. The token is only loaded, never generated,
 * so a form rendered before any token is stored gets an empty map and no field.
 */
package com.ralnoro.svcs.security.authentication.web.csrf;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.support.RequestDataValueProcessor;

public class CsrfTokenRequestDataValueProcessor implements RequestDataValueProcessor {
    private CsrfTokenRepository tokenRepository;

    @Autowired
    public void setCsrfTokenRepository(CsrfTokenRepository tokenRepository) {
        this.tokenRepository = tokenRepository;
    }

    @Override
    public String processAction(HttpServletRequest request, String action) {
        return action;
    }

    @Override
    public String processFormFieldValue(HttpServletRequest request, String name, String value, String type) {
        return value;
    }

    @Override
    public Map<String,String> getExtraHiddenFields(HttpServletRequest request) {
        // Sized for the single token field, the only entry this map can hold.
        Map<String,String> extraHiddenFields = new HashMap<String,String>(1);
        CsrfToken token = this.tokenRepository.loadToken(request);
        if (token != null) {
            extraHiddenFields.put(token.getParameterName(), token.getToken());
        }
        return extraHiddenFields;
    }

    @Override
    public String processUrl(HttpServletRequest request, String url) {
        return url;
    }
}
