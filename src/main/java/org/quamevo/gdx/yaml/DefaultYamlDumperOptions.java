/*
 * SnakeYAML dumper options set to block style, pretty flow and two-space indentation.
 */
package org.quamevo.gdx.yaml;

import org.yaml.snakeyaml.DumperOptions;

public class DefaultYamlDumperOptions extends DumperOptions {
    public DefaultYamlDumperOptions() {
        this.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        this.setPrettyFlow(true);
        this.setIndent(2);
    }
}
