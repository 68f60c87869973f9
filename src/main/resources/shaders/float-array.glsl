#version 150
in vec4 v_color;
in vec2 v_texCoords;
uniform sampler2D u_texture;
uniform vec2 x_polygon[256];
out vec4 fragColor;

void main() {
	int i = int(clamp(v_texCoords.x, 0.0, 1.0) * 15.0) + 16 * int(clamp(v_texCoords.y, 0.0, 1.0) * 15.0);
	vec4 base = v_color * texture(u_texture, v_texCoords);
	vec2 data = x_polygon[i];
#ifdef DEBUG
	fragColor = vec4(data, 0.0, base.a);
#else
	fragColor = vec4(mix(base.rgb, vec3(data, 0.0), 0.5), base.a);
#endif
}
