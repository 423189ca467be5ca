/*
 * Contract for getting the active AnalysisService, which implementations choose and prepare.
 */
package com.alnerex.emapserver.service;

public interface AnalysisManager {

	AnalysisService getAnalysisService();
}
