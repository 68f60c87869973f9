#version 150
in vec4 v_color;
in vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float x_polygon[256];
uniform float y_polygon[256];
out vec4 fragColor;

void main() {
	int i = int(clamp(v_texCoords.x, 0.0, 1.0) * 255.0);
	int j = int(clamp(v_texCoords.y, 0.0, 1.0) * 255.0);
	vec4 base = v_color * texture(u_texture, v_texCoords);
	vec3 data = vec3(x_polygon[i], y_polygon[j], 0.0);
#ifdef DEBUG
	fragColor = vec4(data, base.a);
#else
	fragColor = vec4(mix(base.rgb, data, 0.5), base.a);
#endif
}
