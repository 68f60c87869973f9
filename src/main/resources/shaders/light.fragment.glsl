#version 150
in vec4 v_color;
in vec2 v_texCoords;
uniform sampler2D u_texture;
out vec4 fragColor;

// The chunk texture holds aurora in red, the light's hue in green and brightness in alpha: draw a
// faint glow of that hue by the brightness, or of an aurora's green inside an aurora.
void main() {
	vec4 cell = texture(u_texture, v_texCoords);
	float hue = cell.r > 0.5 ? 1.0 / 3.0 : cell.g;
	vec3 colour = clamp(abs(mod(hue * 6.0 + vec3(0.0, 4.0, 2.0), 6.0) - 3.0) - 1.0, 0.0, 1.0);
	fragColor = vec4(colour, 0.15 * cell.a * v_color.a);
}
