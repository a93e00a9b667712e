package com.ralnevio.documentreader.api.internal.core;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;
import com.ralnevio.documentreader.api.results.DocumentReaderScenario;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The scenarios the core offers, as its init reply lists them.
 */
public final class CoreScenarioUtil {
    /**
     * Copy-on-write: iteration sees a snapshot, so scans never fail from adds or clears on other
     * threads.
     */
    private static final List<DocumentReaderScenario> scenarios = new CopyOnWriteArrayList<>();

    private CoreScenarioUtil() {
    }

    /**
     * Registers a scenario from its JSON; null (and nothing registered) when it has no name.
     */
    public static DocumentReaderScenario addNewScenario(String scenarioJson) {
        DocumentReaderScenario scenario = DocumentReaderScenario.fromJson(scenarioJson);
        // Nameless scenarios are dropped, which lets getScenario call name.equals without a null
        // check.
        if (scenario == null || scenario.name == null || scenario.name.isEmpty())
            return null;
        // Duplicate names are kept; lookups return the first one added.
        scenarios.add(scenario);
        return scenario;
    }

    public static void clearScenarios() {
        scenarios.clear();
    }

    public static boolean isScenariosExist() {
        return !scenarios.isEmpty();
    }

    public static boolean hasAnyScenarioWithUvTorch() {
        for (DocumentReaderScenario scenario : scenarios) {
            if (scenario.uvTorch)
                return true;
        }
        return false;
    }

    /**
     * The scenario the process params name; null when the core offers none by that name.
     */
    public static DocumentReaderScenario getDefaultScenario() {
        return getScenario(DocumentReader.Instance().processParams().getScenario());
    }

    /**
     * The scenario of the online processing's process params when there is one, else that of the
     * process params.
     */
    public static DocumentReaderScenario getDefaultScenario(OnlineProcessingConfig config) {
        if (config == null)
            return getDefaultScenario();
        // An unknown name still yields a bare scenario carrying just that name, so with a config
        // this never returns null.
        DocumentReaderScenario scenario = getScenario(config.getProcessParam().getScenario());
        if (scenario == null) {
            scenario = new DocumentReaderScenario();
            scenario.name = config.getProcessParam().getScenario();
        }
        return scenario;
    }

    private static DocumentReaderScenario getScenario(String name) {
        for (DocumentReaderScenario scenario : scenarios) {
            // A null name matches nothing, so a process params scenario left unset gives null.
            if (scenario.name.equals(name))
                return scenario;
        }
        return null;
    }
}
